package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.model.appointment.Appointment
import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * One appointment; an Error while none with the id is stored.
 */
class GetPersonalAppointmentByIdUseCase(
    private val appointmentsRepository: AppointmentsRepository,
) {
    operator fun invoke(appointmentId: String): Flow<RepositoryResult<Appointment>> =
        appointmentsRepository.getAppointmentFlow(appointmentId)
}
