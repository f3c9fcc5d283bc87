/*
 * Holds one stored session as an immutable value. Optional text columns are nullable, and the
 * nested Adapter carries the column conversions for its two numeric fields.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class SessionEntity(
    val id: String,
    val code: String,
    val codeShort: String,
    val subtitle: String?,
    val name: String,
    val description: String?,
    val detailsUrl: String,
    val overallPosition: Int,
    val msos: String?,
    val dsos: String?,
    val speakers: String?,
    val html1: String?,
    val html2: String?,
    val html3: String?,
    val updateTimestamp: Long,
) {
    /**
     * Each adapter converts between a Kotlin value and a Long database column, with an Int on the
     * Kotlin side for overallPosition.
     */
    class Adapter(
        val overallPositionAdapter: ColumnAdapter<Int, Long>,
        val updateTimestampAdapter: ColumnAdapter<Long, Long>,
    )
}
