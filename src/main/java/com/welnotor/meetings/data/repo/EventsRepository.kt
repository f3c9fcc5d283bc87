/*
 * Exposes the stored events as a flow of results and hands fetching to EventsSynchronizer.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.sync.EventsSynchronizer
import com.welnotor.meetings.data.toEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The conference events with their personal programme state.
 */
class EventsRepository(
    private val eventsSynchronizer: EventsSynchronizer,
    private val eventsDao: EventsDao,
) {

    /** Every event by start time. */
    fun getEventsFlow(): Flow<RepositoryResult<List<Event>>> =
        eventsDao.getEvents().map { it.toEvents() }.asRepositoryResult()

    /**
     * No dispatcher switch happens here; the synchronizer's Result is returned as is.
     */
    suspend fun syncEvents(): Result<Unit> = eventsSynchronizer.sync()
}
