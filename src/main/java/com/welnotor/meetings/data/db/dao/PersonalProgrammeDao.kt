/*
 * Sessions, schedule entries and events each have their own table, which holds only items whose
 * state is not NONE. The setters delete the row on NONE and upsert it otherwise, and the single
 * getters map a missing row back to NONE. The list getters return flows that re-read after table
 * changes, while the getAll calls return one-shot snapshots. replaceAll and clearAll swap the
 * whole set in one transaction. The local-changes flag is kept apart, in the DataStore, and
 * clearAll resets it.
 */
package com.welnotor.meetings.data.db.dao

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.db.AppointmentsEntity
import com.welnotor.meetings.db.AppointmentsTableQueries
import com.welnotor.meetings.db.EventsView
import com.welnotor.meetings.db.ExtendedPersonalScheduleView
import com.welnotor.meetings.db.ExtendedPersonalSessionView
import com.welnotor.meetings.db.PersonalEventEntity
import com.welnotor.meetings.db.PersonalEventTableQueries
import com.welnotor.meetings.db.PersonalScheduleEntity
import com.welnotor.meetings.db.PersonalScheduleTableQueries
import com.welnotor.meetings.db.PersonalSessionEntity
import com.welnotor.meetings.db.PersonalSessionTableQueries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The personal programme: sessions, schedule entries and events with their state, and the
 * appointments. The DataStore keeps whether local changes still have to reach the server (made
 * while logged out).
 */
class PersonalProgrammeDao(
    private val personalScheduleQueries: PersonalScheduleTableQueries,
    private val personalSessionQueries: PersonalSessionTableQueries,
    private val personalEventQueries: PersonalEventTableQueries,
    private val appointmentQueries: AppointmentsTableQueries,
    private val dataStore: DataStore<Preferences>,
) {

    /** One row per schedule block of each personal session. */
    fun getPersonalSessions(): Flow<List<ExtendedPersonalSessionView>> =
        personalSessionQueries.selectExtendedPersonalSessions().asListFlow()

    /** One row per author of each personal schedule entry. */
    fun getPersonalSchedules(): Flow<List<ExtendedPersonalScheduleView>> =
        personalScheduleQueries.selectExtendedPersonalSchedules().asListFlow()

    fun getPersonalEvents(): Flow<List<EventsView>> =
        personalEventQueries.selectPersonalEvents().asListFlow()

    fun getAppointments(): Flow<List<AppointmentsEntity>> =
        appointmentQueries.selectAll().asListFlow()

    /**
     * A missing row means the session is not in the personal programme, so NONE is returned
     * instead of null. getScheduleState and getEventState follow the same rule.
     */
    fun getSessionState(sessionId: String): PersonalProgrammeState =
        personalSessionQueries.selectById(sessionId).executeAsList().firstOrNull()
            ?.personalProgrammeState ?: PersonalProgrammeState.NONE

    fun getScheduleState(scheduleId: String): PersonalProgrammeState =
        personalScheduleQueries.selectById(scheduleId).executeAsList().firstOrNull()
            ?.personalProgrammeState ?: PersonalProgrammeState.NONE

    fun getEventState(eventId: String): PersonalProgrammeState =
        personalEventQueries.selectById(eventId).executeAsList().firstOrNull()
            ?.personalProgrammeState ?: PersonalProgrammeState.NONE

    /** NONE removes the session from the personal programme. */
    fun setSessionState(sessionId: String, state: PersonalProgrammeState) =
        if (state == PersonalProgrammeState.NONE) {
            // NONE is never stored. The row is removed instead, so a later getSessionState reads
            // NONE from its absence.
            personalSessionQueries.delete(listOf(sessionId))
        } else {
            // Upsert replaces any earlier state for the same id, so switching between two non-NONE
            // states still leaves a single row.
            personalSessionQueries.upsert(PersonalSessionEntity(sessionId, state))
        }

    fun setScheduleState(scheduleId: String, state: PersonalProgrammeState) =
        if (state == PersonalProgrammeState.NONE) {
            personalScheduleQueries.delete(listOf(scheduleId))
        } else {
            personalScheduleQueries.upsert(PersonalScheduleEntity(scheduleId, state))
        }

    fun setEventState(eventId: String, state: PersonalProgrammeState) =
        if (state == PersonalProgrammeState.NONE) {
            personalEventQueries.delete(listOf(eventId))
        } else {
            personalEventQueries.upsert(PersonalEventEntity(eventId, state))
        }

    /** The stored session, schedule and event states, for an upload. */
    fun getAllSessionStates(): List<PersonalSessionEntity> = personalSessionQueries.selectAll().executeAsList()

    fun getAllScheduleStates(): List<PersonalScheduleEntity> = personalScheduleQueries.selectAll().executeAsList()

    fun getAllEventStates(): List<PersonalEventEntity> = personalEventQueries.selectAll().executeAsList()

    /** Replaces the stored session, schedule and event states in one transaction. */
    fun replaceAll(
        sessions: List<PersonalSessionEntity>,
        schedules: List<PersonalScheduleEntity>,
        events: List<PersonalEventEntity>,
    ) = personalSessionQueries.transaction {
        // The transaction is opened on the session queries but also wraps the schedule and event
        // writes. If any upsert throws, all three deletes are rolled back.
        personalSessionQueries.deleteAll()
        personalScheduleQueries.deleteAll()
        personalEventQueries.deleteAll()
        sessions.forEach { personalSessionQueries.upsert(it) }
        schedules.forEach { personalScheduleQueries.upsert(it) }
        events.forEach { personalEventQueries.upsert(it) }
    }

    /** Removes every personal item and appointment. */
    suspend fun clearAll() {
        // Appointments are cleared along with the personal items here, whereas replaceAll leaves
        // them untouched.
        personalSessionQueries.transaction {
            personalSessionQueries.deleteAll()
            personalScheduleQueries.deleteAll()
            personalEventQueries.deleteAll()
            appointmentQueries.deleteAll()
        }
        // This runs after the transaction has finished: with nothing stored, nothing is left to
        // upload. If a database delete throws, this line is not reached and the flag keeps its old
        // value.
        setHasLocalChanges(false)
    }

    /** True when items were changed while logged out and are not on the server yet. */
    suspend fun hasLocalChanges(): Boolean = dataStore.data.first()[HAS_LOCAL_CHANGES] ?: false

    /**
     * hasLocalChanges treats a key that was never written as false.
     */
    suspend fun setHasLocalChanges(hasLocalChanges: Boolean) {
        dataStore.edit { it[HAS_LOCAL_CHANGES] = hasLocalChanges }
    }

    private companion object {
        /**
         * Changing this name would lose a pending true flag already stored on the device.
         */
        val HAS_LOCAL_CHANGES = booleanPreferencesKey("personal_programme_has_local_changes")
    }
}
