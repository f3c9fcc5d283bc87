/*
 * Immutable group row; only id, name and sortOrder are non-nullable.
 */
package com.welnotor.meetings.db

data class SelectAllGroups(
    val id: String,
    val code: String?,
    val name: String,
    val parent: String?,
    val sortOrder: Int,
    val eventCategoryId: String?,
    val url: String?,
)
