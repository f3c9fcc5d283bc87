/*
 * Holds one floor plan as an immutable record, ordered by sortOrder and shown or hidden by
 * visible.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class FloorPlanEntity(
    val id: String,
    val name: String,
    val color: String,
    val icon: String?,
    val url: String?,
    val hash: String,
    val sortOrder: Int,
    val visible: Boolean,
) {
    /**
     * Holds the adapter that converts sortOrder between Kotlin Int and a stored Long.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>,
    )
}
