/*
 * Reads and replaces the stored conference days; both reads fetch every row and sort by the day
 * text in memory, which is date order for yyyy-MM-dd values.
 */
package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.data.db.dao.asListFlow
import com.welnotor.meetings.db.ConferenceDayEntity
import com.welnotor.meetings.db.ConferenceDayTableQueries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Conference days, ordered by date.
 */
class ConferenceDayDao(
    private val queries: ConferenceDayTableQueries,
) {

    /**
     * Each emitted list is sorted again by day.
     */
    fun getConferenceDays(): Flow<List<ConferenceDayEntity>> =
        queries.selectAll().asListFlow().map { days -> days.sortedBy { it.day } }

    /** Days flagged as main days, ordered by date. */
    fun getMainDays(): List<ConferenceDayEntity> =
        queries.selectAll().executeAsList().filter { it.isMainDay == true }.sortedBy { it.day }

    fun replaceAll(days: List<ConferenceDayEntity>) {
        // Clearing first means days left out of the list are gone afterwards, and an empty list
        // empties the table.
        queries.deleteAll()
        days.forEach { queries.upsert(it) }
    }
}
