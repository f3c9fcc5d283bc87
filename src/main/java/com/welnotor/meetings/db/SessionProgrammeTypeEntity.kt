package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

/**
 * Online programme HTML of one session and programme type.
 */
data class SessionProgrammeTypeEntity(
    val sessionId: String,
    val programmeTypeId: String,
    val html1: String?,
    val html2: String?,
    val html3: String?,
    val updateTimestamp: Long,
) {
    /**
     * updateTimestamp takes a Long-to-Long adapter, as in SessionEntity.
     */
    class Adapter(
        val updateTimestampAdapter: ColumnAdapter<Long, Long>,
    )
}
