/*
 * Writes schedule blocks for SessionDaoWrapper, with one upsert per block and one delete for a
 * list of ids.
 */
package com.welnotor.meetings.data.db.dao.session

import com.welnotor.meetings.db.ScheduleBlockEntity
import com.welnotor.meetings.db.ScheduleBlockTableQueries

/**
 * Schedule blocks: the time and place slots of sessions.
 */
class SessionScheduleBlockDao(
    private val queries: ScheduleBlockTableQueries,
) {

    fun upsert(blocks: List<ScheduleBlockEntity>) = blocks.forEach { queries.upsert(it) }

    fun delete(blockIds: List<String>) {
        // An empty id list runs no query.
        if (blockIds.isNotEmpty()) queries.delete(blockIds)
    }
}
