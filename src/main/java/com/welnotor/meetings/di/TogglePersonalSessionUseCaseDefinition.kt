package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TogglePersonalSessionUseCaseDefinition : Function2<Scope, ParametersHolder, TogglePersonalSessionUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TogglePersonalSessionUseCase {
        // The toggle definitions of sessions, schedules and events (TogglePersonal*UseCaseDefinition)
        // each resolve the same PersonalProgrammeRepository binding from this scope.
        val repository = scope.get<PersonalProgrammeRepository>()
        return TogglePersonalSessionUseCase(repository)
    }
}
