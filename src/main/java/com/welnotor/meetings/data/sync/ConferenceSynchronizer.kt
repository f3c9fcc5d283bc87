package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.conference.ConferenceApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the conference data (conference, programme categories, groups and types, floor plans,
 * days, time clusters) and replaces the stored one.
 */
class ConferenceSynchronizer(
    private val conferenceApi: ConferenceApi,
    private val conferenceDaoWrapper: ConferenceDaoWrapper,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * The conference answer is small and has no revision query, so it is stored whole each time;
     * the stored programme revision is kept. Fails when the request or the write fails.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        conferenceApi.getConference(sessionToken)
            .mapCatching { conferenceDaoWrapper.insertConferenceData(it) }
            .onFailure { Logger.e("ConferenceSynchronizer") { "Conference sync failed: $it" } }
    }
}
