package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

/**
 * One block of a session: its times, place and position. Only id, sessionId, programmeId,
 * timeClusterId, sortOrder, sessionDay and sessionLocation are always present.
 */
data class ScheduleBlockEntity(
    val id: String,
    val sessionId: String,
    val programmeId: String,
    val sessionStartTime: String?,
    val sessionEndTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val sessionFloorId: String?,
    val timeClusterId: String,
    val sortOrder: Long,
    val sessionDay: String,
    val sessionLocation: String,
    val followingBreak: String?,
    val displayNumberMin: Int?,
    val displayNumberMax: Int?,
    val locationId: String?,
) {
    /**
     * sortOrder is a Long with a Long-to-Long adapter, as in ScheduleEntity; the display number
     * bounds are Int fields stored as Long columns.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Long, Long>,
        val displayNumberMinAdapter: ColumnAdapter<Int, Long>,
        val displayNumberMaxAdapter: ColumnAdapter<Int, Long>,
    )
}
