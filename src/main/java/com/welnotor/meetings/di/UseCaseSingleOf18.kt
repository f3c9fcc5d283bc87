package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf18 : Function2<Scope, ParametersHolder, TogglePersonalSessionUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): TogglePersonalSessionUseCase {
        // The toggle factories UseCaseSingleOf18, 19 and 20 each resolve the same
        // PersonalProgrammeRepository binding from this scope.
        val repository = single.get<PersonalProgrammeRepository>()
        return TogglePersonalSessionUseCase(repository)
    }
}
