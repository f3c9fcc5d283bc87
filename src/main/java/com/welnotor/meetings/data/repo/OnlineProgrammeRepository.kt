/*
 * Forwards three polling variants to OnlineProgrammeSynchronizer: one for a session, one for a
 * session with a programme type id, and one for a schedule entry.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.sync.OnlineProgrammeSynchronizer
import com.welnotor.meetings.data.sync.SyncState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Online programme polling; each flow polls, on IO, only while collected.
 */
class OnlineProgrammeRepository(
    private val onlineProgrammeSynchronizer: OnlineProgrammeSynchronizer,
) {

    /**
     * flowOn moves the upstream polling to IO, while the collector keeps its own context.
     */
    fun syncOnlineProgrammeOfSession(sessionId: String): Flow<SyncState> =
        onlineProgrammeSynchronizer.syncOnlineProgrammeOfSession(sessionId).flowOn(Dispatchers.IO)

    /**
     * Both ids go to the synchronizer unchanged.
     */
    fun syncOnlineProgrammeOfSessionProgramme(
        sessionId: String,
        programmeTypeId: String,
    ): Flow<SyncState> =
        onlineProgrammeSynchronizer.syncOnlineProgrammeOfSessionProgramme(sessionId, programmeTypeId)
            .flowOn(Dispatchers.IO)

    /**
     * Same IO handling, for a single schedule entry.
     */
    fun syncOnlineProgrammeOfSchedule(scheduleId: String): Flow<SyncState> =
        onlineProgrammeSynchronizer.syncOnlineProgrammeOfSchedule(scheduleId).flowOn(Dispatchers.IO)
}
