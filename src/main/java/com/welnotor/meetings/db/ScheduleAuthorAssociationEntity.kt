package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

/**
 * One author of one schedule entry; sortOrder is the author's position.
 */
data class ScheduleAuthorAssociationEntity(
    val scheduleId: String,
    val authorId: String,
    val sortOrder: Int,
) {
    /**
     * sortOrder is stored as a Long column and read back as Int.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>,
    )
}
