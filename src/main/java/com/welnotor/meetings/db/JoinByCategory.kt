package com.welnotor.meetings.db

/**
 * A programme group row followed by its category's columns. id_, name_ and sortOrder_ are the
 * category's id, name and sort order; they are null when the group's categoryId matches no
 * category.
 */
data class JoinByCategory(
    val id: String,
    val categoryId: String,
    val code: String?,
    val name: String,
    val parent: String?,
    val sortOrder: Int,
    val eventCategoryId: String?,
    val url: String?,
    val id_: String?,
    val name_: String?,
    val sortOrder_: Int?,
)
