/*
 * Keeps the online programme HTML of a session, a session programme type or a schedule current by
 * polling the online programme API from within a flow. Each method runs an endless loop: it reads
 * the stored row, waits while its updateTimestamp is under a minute old, otherwise fetches with
 * the optional login session token and writes the three HTML parts plus a new timestamp back
 * through the matching DAO. Collectors see Syncing around each fetch and Idle while waiting.
 */
package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.onlineProgramme.OnlineProgrammeApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.SessionProgrammeTypeDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.db.SessionProgrammeTypeEntity
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class OnlineProgrammeSynchronizer(
    private val onlineProgrammeApi: OnlineProgrammeApi,
    private val sessionDao: SessionDao,
    private val scheduleDao: ScheduleDao,
    private val sessionProgrammeTypeDao: SessionProgrammeTypeDao,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * The flow is cold and never completes: polling starts when it is collected and stops only
     * when the collector is cancelled. A missing session row counts as stale, so the first fetch
     * happens at once.
     */
    fun syncOnlineProgrammeOfSession(sessionId: String): Flow<SyncState> = flow {
        while (true) {
            val session = sessionDao.getSession(sessionId)
            // Data updated within the last minute is still fresh: wait until it becomes stale
            if (session != null && session.updateTimestamp > getTimeMillis() - 60_000L) {
                emit(SyncState.Idle)
                // Sleeps exactly until the row turns one minute old: a row stamped at T and read
                // at T + 20 000 gives T − (T + 20 000 − 60 000) = 40 000 ms.
                delay(session.updateTimestamp - (getTimeMillis() - 60_000L))
                continue
            }

            emit(SyncState.Syncing)
            // The token may be absent, in which case the request is made without a logged-in user.
            val sessionToken = loginUserDao.getSessionTokenIfItExists()
            val result = onlineProgrammeApi.getOnlineProgrammeOfSession(sessionId, sessionToken)
            // A failure only logs and writes nothing, so the timestamp stays old and the fetch is
            // retried after the fixed one-minute wait below.
            result.fold(
                onSuccess = { onlineProgrammeDto ->
                    sessionDao.updateOnlineProgramme(
                        id = sessionId,
                        html1 = onlineProgrammeDto.html1,
                        html2 = onlineProgrammeDto.html2,
                        html3 = onlineProgrammeDto.html3,
                        updateTimestamp = getTimeMillis()
                    )
                },
                onFailure = { error ->
                    Logger.e("OnlineProgrammeSynchronizer") {
                        "Could not get online programme of session $sessionId: ${error.cause}"
                    }
                }
            )

            // Wait a minute before syncing again
            emit(SyncState.Idle)
            // After a successful write, just over a minute has passed when the loop comes back
            // here, so the freshness check fails and the next fetch starts without a further wait.
            delay(60_000L)
        }
    }

    fun syncOnlineProgrammeOfSessionProgramme(
        sessionId: String,
        programmeTypeId: String,
    ): Flow<SyncState> = flow {
        while (true) {
            // Only the first value of the DAO flow is taken, giving a one-off snapshot rather than
            // a subscription.
            val programme =
                sessionProgrammeTypeDao.getSessionProgrammeType(sessionId, programmeTypeId)
                    .firstOrNull()
            // Data updated within the last minute is still fresh: wait until it becomes stale
            if (programme != null && programme.updateTimestamp > getTimeMillis() - 60_000L) {
                emit(SyncState.Idle)
                delay(programme.updateTimestamp - (getTimeMillis() - 60_000L))
                continue
            }

            emit(SyncState.Syncing)
            val sessionToken = loginUserDao.getSessionTokenIfItExists()
            val result = onlineProgrammeApi.getOnlineProgrammeOfSessionProgramme(
                sessionId,
                programmeTypeId,
                sessionToken
            )
            result.fold(
                onSuccess = { onlineProgrammeDto ->
                    sessionProgrammeTypeDao.upsert(
                        SessionProgrammeTypeEntity(
                            sessionId = sessionId,
                            programmeTypeId = programmeTypeId,
                            html1 = onlineProgrammeDto.html1,
                            html2 = onlineProgrammeDto.html2,
                            html3 = onlineProgrammeDto.html3,
                            updateTimestamp = getTimeMillis()
                        )
                    )
                },
                onFailure = { error ->
                    Logger.e("OnlineProgrammeSynchronizer") {
                        "Could not get online programme of session $sessionId: ${error.cause}"
                    }
                }
            )

            // Wait a minute before syncing again
            emit(SyncState.Idle)
            delay(60_000L)
        }
    }

    fun syncOnlineProgrammeOfSchedule(scheduleId: String): Flow<SyncState> = flow {
        while (true) {
            // The DAO flow yields a list; only its first element of the first emission is checked
            // for freshness, and an empty list counts as stale.
            val schedule = scheduleDao.getSchedule(scheduleId).firstOrNull()?.firstOrNull()
            // Data updated within the last minute is still fresh: wait until it becomes stale
            if (schedule != null && schedule.updateTimestamp > getTimeMillis() - 60_000L) {
                emit(SyncState.Idle)
                delay(schedule.updateTimestamp - (getTimeMillis() - 60_000L))
                continue
            }

            emit(SyncState.Syncing)
            // The schedule's own id is not sent to the API. The request needs the abstract id
            // instead, and when none is stored nothing is fetched, but Syncing and Idle are still
            // emitted and the one-minute wait still applies.
            val abstractId = scheduleDao.getAbstractInfo(scheduleId)?.abstractID
            if (abstractId != null) {
                val sessionToken = loginUserDao.getSessionTokenIfItExists()
                val result =
                    onlineProgrammeApi.getOnlineProgrammeOfSchedule(abstractId, sessionToken)
                result.fold(
                    onSuccess = { onlineProgrammeDto ->
                        scheduleDao.updateOnlineProgramme(
                            scheduleId = scheduleId,
                            html1 = onlineProgrammeDto.html1,
                            html2 = onlineProgrammeDto.html2,
                            html3 = onlineProgrammeDto.html3,
                            updateTimestamp = getTimeMillis()
                        )
                    },
                    onFailure = { error ->
                        Logger.e("OnlineProgrammeSynchronizer") {
                            "Could not get online programme of schedule $scheduleId: ${error.cause}"
                        }
                    }
                )
            }

            // Wait a minute before syncing again
            emit(SyncState.Idle)
            delay(60_000L)
        }
    }
}
