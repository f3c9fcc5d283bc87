/*
 * Builds for Koin a TogglePersonalScheduleUseCase from the PersonalProgrammeRepository resolved in
 * the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.TogglePersonalScheduleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TogglePersonalScheduleUseCaseDefinition : Function2<Scope, ParametersHolder, TogglePersonalScheduleUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TogglePersonalScheduleUseCase {
        // The same repository type backs the read and event-toggle definitions, so schedule
        // toggles act on that shared binding.
        val repository = scope.get<PersonalProgrammeRepository>()
        return TogglePersonalScheduleUseCase(repository)
    }
}
