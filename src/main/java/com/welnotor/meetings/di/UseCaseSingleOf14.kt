package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.UpdatePersonalAppointmentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf14 :
    Function2<Scope, ParametersHolder, UpdatePersonalAppointmentUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): UpdatePersonalAppointmentUseCase {
        // Both lookups finish before construction, and a missing binding for either throws.
        // AppointmentsRepository is passed first.
        val repository1 = single.get<AppointmentsRepository>()
        val repository = single.get<PersonalProgrammeRepository>()
        return UpdatePersonalAppointmentUseCase(repository1, repository)
    }
}
