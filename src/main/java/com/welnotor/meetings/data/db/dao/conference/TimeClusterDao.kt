/*
 * Holds only the write path for time clusters: the table is cleared, then each given cluster is
 * upserted, so an empty list empties it.
 */
package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.db.TimeClusterEntity
import com.welnotor.meetings.db.TimeClusterTableQueries

class TimeClusterDao(
    private val queries: TimeClusterTableQueries,
) {

    fun replaceAll(timeClusters: List<TimeClusterEntity>) {
        queries.deleteAll()
        timeClusters.forEach { queries.upsert(it) }
    }
}
