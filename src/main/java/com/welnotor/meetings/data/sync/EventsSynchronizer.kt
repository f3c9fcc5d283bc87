package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.events.EventApi
import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.toEventsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the conference events and replaces the stored ones.
 */
class EventsSynchronizer(
    private val eventsDao: EventsDao,
    private val eventApi: EventApi,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * The events answer always holds every event, so it is stored whole. Fails when the request or
     * the write fails.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        eventApi.getEvents(sessionToken)
            .mapCatching { eventsDao.replaceAll(it.events.toEventsEntity()) }
            .onFailure { Logger.e("EventsSynchronizer") { "Events sync failed: $it" } }
    }
}
