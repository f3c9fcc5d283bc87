/*
 * A stored programme category.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class ProgrammeCategoryEntity(
    val id: String,
    val name: String,
    val sortOrder: Int,
) {
    /**
     * sortOrder is an Int kept in a Long column.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>,
    )
}
