package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.EventTableQueries
import com.welnotor.meetings.db.EventsEntity
import com.welnotor.meetings.db.EventsView
import kotlinx.coroutines.flow.Flow

/**
 * Conference events with their personal programme state.
 */
class EventsDao(
    private val queries: EventTableQueries,
) {

    /** Every event by start time. */
    fun getEvents(): Flow<List<EventsView>> = queries.selectEvents().asListFlow()

    /** Replaces every stored event with [events]. */
    fun replaceAll(events: List<EventsEntity>) = queries.transaction {
        queries.deleteAll()
        events.forEach { queries.upsert(it) }
    }
}
