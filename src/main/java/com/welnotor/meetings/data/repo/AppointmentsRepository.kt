package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.personalAppointment.PersonalAppointmentApi
import com.welnotor.meetings.data.api.personalAppointment.request.AppointmentRequest
import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.model.appointment.Appointment
import com.welnotor.meetings.data.sync.PersonalProgrammeSynchronizer
import com.welnotor.meetings.data.toAppointment
import com.welnotor.meetings.data.toAppointmentEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The personal appointments. Saving and removing need a logged-in user and reach the server
 * first; the device copy changes only when the server accepted the change.
 */
class AppointmentsRepository(
    private val personalAppointmentApi: PersonalAppointmentApi,
    private val appointmentsDao: AppointmentsDao,
    private val personalProgrammeSynchronizer: PersonalProgrammeSynchronizer,
    private val loginUserDao: LoginUserDao,
) {

    /** The appointment; an Error while none with [appointmentId] is stored. */
    fun getAppointmentFlow(appointmentId: String): Flow<RepositoryResult<Appointment>> =
        appointmentsDao.getAppointment(appointmentId)
            .map { it?.toAppointment() }
            .asRepositoryResultOrMissing("No appointment with id $appointmentId")

    /** Adds the appointment when its id is null, else updates it, and stores the server's answer. */
    suspend fun updateAppointment(appointment: Appointment): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
            ?: return@withContext Result.failure(IllegalStateException(NOT_LOGGED_IN))
        val request = AppointmentRequest(
            id = appointment.id,
            title = appointment.title,
            location = appointment.location,
            start = appointment.startDate,
            end = appointment.endDate
        )
        val result = if (appointment.id == null) {
            personalAppointmentApi.addPersonalAppointment(sessionToken, request)
        } else {
            personalAppointmentApi.updatePersonalAppointment(sessionToken, request)
        }
        result.mapCatching { appointmentsDao.upsert(it.toAppointmentEntity()) }
    }

    /**
     * Removes the appointment on the server and on the device. When the server refuses, the
     * personal programme is synced so the device shows what the server holds.
     */
    suspend fun removeAppointment(appointmentId: String): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
            ?: return@withContext Result.failure(IllegalStateException(NOT_LOGGED_IN))
        personalAppointmentApi.removePersonalAppointment(sessionToken, appointmentId)
            .mapCatching { appointmentsDao.delete(appointmentId) }
            .onFailure { personalProgrammeSynchronizer.sync() }
    }

    private companion object {
        const val NOT_LOGGED_IN = "Appointments need a logged-in user"
    }
}
