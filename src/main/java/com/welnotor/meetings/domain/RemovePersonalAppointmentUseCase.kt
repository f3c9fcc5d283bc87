package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.AppointmentsRepository

/**
 * Removes the appointment on the server and then on the device. Fails while logged out.
 */
class RemovePersonalAppointmentUseCase(
    private val appointmentsRepository: AppointmentsRepository,
) {
    suspend operator fun invoke(appointmentId: String): Result<Unit> =
        appointmentsRepository.removeAppointment(appointmentId)
}
