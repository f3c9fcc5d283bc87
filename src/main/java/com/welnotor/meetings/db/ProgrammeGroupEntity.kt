/*
 * Immutable value for one programme group record; id, categoryId, name and sortOrder are required,
 * the rest nullable.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class ProgrammeGroupEntity(
    val id: String,
    val categoryId: String,
    val code: String?,
    val name: String,
    val parent: String?,
    val sortOrder: Int,
    val eventCategoryId: String?,
    val url: String?,
) {
    /**
     * Carries the ColumnAdapter that maps sortOrder between Kotlin Int and the stored Long.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>,
    )
}
