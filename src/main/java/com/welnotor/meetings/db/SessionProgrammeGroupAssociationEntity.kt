/*
 * Links one session to one programme group, with a sort order.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class SessionProgrammeGroupAssociationEntity(
    val sessionId: String,
    val programmeGroupId: String,
    val sortOrder: Int
) {
    /**
     * Holds the SQLDelight converter storing the Int sort order as a Long column.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>
    )
}
