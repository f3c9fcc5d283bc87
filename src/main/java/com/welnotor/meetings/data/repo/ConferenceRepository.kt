/*
 * Maps the stored conference to models as flows and reads the main day dates once; a missing row
 * turns into an Error result instead of null.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.model.conference.Conference
import com.welnotor.meetings.data.model.conference.ConferenceLocation
import com.welnotor.meetings.data.toConference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The stored conference, its location and its days.
 */
class ConferenceRepository(
    private val conferenceDao: ConferenceDao,
    private val conferenceDayDao: ConferenceDayDao,
) {

    fun getConferenceFlow(): Flow<RepositoryResult<Conference>> =
        conferenceDao.getConference()
            .map { it?.toConference() }
            .asRepositoryResultOrMissing("No conference stored")

    /**
     * Also an Error when a conference is stored but its location is null.
     */
    fun getLocationFlow(): Flow<RepositoryResult<ConferenceLocation>> =
        conferenceDao.getConference()
            .map { it?.location }
            .asRepositoryResultOrMissing("No conference location stored")

    /** The dates ("yyyy-MM-dd") of the main days, in order. */
    suspend fun getConferenceMainDays(): List<String> = withContext(Dispatchers.IO) {
        // getMainDays is a plain query, so it runs on Dispatchers.IO; the dates keep its day
        // order.
        conferenceDayDao.getMainDays().map { it.day }
    }
}
