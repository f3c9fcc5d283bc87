/*
 * Brings the logged-in user's personal programme in line with the server and keeps the server's
 * answer as the stored truth. sync() reads the session token and the local-changes flag, then
 * either uploads every stored item state in one bulk request or only fetches. Either answer goes
 * through storePersonalProgramme(), which replaces the stored sessions, schedules, events and
 * appointments. The flag is read before the request and cleared only after the answer is stored,
 * so a failed request or write leaves it set and the next sync uploads again.
 */
package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.personal.GetPersonalProgrammeApi
import com.welnotor.meetings.data.api.personal.dto.PersonalProgrammeDto
import com.welnotor.meetings.data.api.personal.dto.PersonalProgrammeItemDto
import com.welnotor.meetings.data.api.personal.request.PersonalProgrammeItemRequest
import com.welnotor.meetings.data.api.personal.request.PersonalProgrammeRequest
import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.toAppointmentEntity
import com.welnotor.meetings.db.PersonalEventEntity
import com.welnotor.meetings.db.PersonalScheduleEntity
import com.welnotor.meetings.db.PersonalSessionEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the personal programme (sessions, schedule entries, events and appointments) of the
 * logged-in user and replaces the stored one.
 */
class PersonalProgrammeSynchronizer(
    private val getPersonalProgrammeApi: GetPersonalProgrammeApi,
    private val personalProgrammeDao: PersonalProgrammeDao,
    private val appointmentsDao: AppointmentsDao,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * Does nothing while logged out. Items changed while logged out are first sent in one bulk
     * request, whose answer is the merged programme. Fails when the request or the write fails.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
            ?: return@withContext Result.success(Unit)
        // Read once and reused: it picks the request below and decides whether the flag is cleared
        // after storing.
        val hasLocalChanges = personalProgrammeDao.hasLocalChanges()
        val result = if (hasLocalChanges) {
            // The request carries every stored item state, not only the changed ones.
            getPersonalProgrammeApi.syncBulkPersonalProgrammes(sessionToken, localProgrammeRequest())
        } else {
            getPersonalProgrammeApi.syncPersonalProgrammes(sessionToken)
        }
        result
            .mapCatching { dto ->
                storePersonalProgramme(dto)
                // Reached only when storing did not throw; an exception there makes mapCatching
                // return a failure first, so the flag stays set.
                if (hasLocalChanges) personalProgrammeDao.setHasLocalChanges(false)
            }
            .onFailure { Logger.e("PersonalProgrammeSynchronizer") { "Personal programme sync failed: $it" } }
    }

    /** Replaces the stored personal items and appointments with a server answer. */
    fun storePersonalProgramme(dto: PersonalProgrammeDto) {
        // Items whose state is NONE are left out; for example, sessions a (FAVOURITE) and b (NONE)
        // store only a.
        personalProgrammeDao.replaceAll(
            sessions = dto.personalSessions.withState().map { (id, state) -> PersonalSessionEntity(id, state) },
            schedules = dto.personalSchedules.withState().map { (id, state) -> PersonalScheduleEntity(id, state) },
            events = dto.personalEvents.withState().map { (id, state) -> PersonalEventEntity(id, state) },
        )
        appointmentsDao.replaceAll(dto.personalAppointments.toAppointmentEntity())
    }

    /**
     * Each stored state is turned into its server code, so a FAVOURITE session s1 is sent as the
     * item (s1, 1).
     */
    private fun localProgrammeRequest() = PersonalProgrammeRequest(
        personalSessions = personalProgrammeDao.getAllSessionStates()
            .map { PersonalProgrammeItemRequest(it.sessionId, it.personalProgrammeState.toCode()) },
        personalSchedules = personalProgrammeDao.getAllScheduleStates()
            .map { PersonalProgrammeItemRequest(it.scheduleId, it.personalProgrammeState.toCode()) },
        personalEvents = personalProgrammeDao.getAllEventStates()
            .map { PersonalProgrammeItemRequest(it.eventId, it.personalProgrammeState.toCode()) },
    )

    // Items whose state code is neither favourite nor special are not personal.
    private fun List<PersonalProgrammeItemDto>.withState(): List<Pair<String, PersonalProgrammeState>> =
        map { it.id to PersonalProgrammeState.fromInt(it.state) }
            .filter { (_, state) -> state != PersonalProgrammeState.NONE }

    /**
     * The exhaustive when makes any new state value a compile error until it is given a code here.
     */
    private fun PersonalProgrammeState.toCode(): Int = when (this) {
        PersonalProgrammeState.NONE -> 0
        PersonalProgrammeState.FAVOURITE -> 1
        PersonalProgrammeState.SPECIAL -> 2
    }
}
