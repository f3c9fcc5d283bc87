package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.appointment.Appointment
import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Adds the appointment (null id) or updates it, on the server and then on the device. Fails while
 * logged out.
 */
class UpdatePersonalAppointmentUseCase(
    private val appointmentsRepository: AppointmentsRepository,
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke(appointment: Appointment): Result<Unit> =
        if (personalProgrammeRepository.isUserLoggedIn()) {
            appointmentsRepository.updateAppointment(appointment)
        } else {
            Result.failure(IllegalStateException("Appointments need a logged-in user"))
        }
}
