/*
 * Builds an UpdatePersonalAppointmentUseCase for Koin from the two repositories it needs, taking
 * both from the scope on each invoke. The ParametersHolder is never read, so values passed at
 * injection have no effect.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.UpdatePersonalAppointmentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdatePersonalAppointmentUseCaseDefinition :
    Function2<Scope, ParametersHolder, UpdatePersonalAppointmentUseCase> {
    /**
     * Every call makes a new use case instance, holding whatever the scope's bindings return.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): UpdatePersonalAppointmentUseCase {
        // Both lookups finish before construction, and a missing binding for either throws.
        // AppointmentsRepository is passed first.
        val appointmentsRepository = scope.get<AppointmentsRepository>()
        val personalProgrammeRepository = scope.get<PersonalProgrammeRepository>()
        return UpdatePersonalAppointmentUseCase(appointmentsRepository, personalProgrammeRepository)
    }
}
