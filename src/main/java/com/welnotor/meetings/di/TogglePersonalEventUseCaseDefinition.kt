/*
 * Builds for Koin a TogglePersonalEventUseCase from the PersonalProgrammeRepository resolved in
 * the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.TogglePersonalEventUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TogglePersonalEventUseCaseDefinition : Function2<Scope, ParametersHolder, TogglePersonalEventUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): TogglePersonalEventUseCase {
        // The same repository type backs the read and schedule-toggle definitions, so event
        // toggles act on that shared binding.
        val repository = scope.get<PersonalProgrammeRepository>()
        return TogglePersonalEventUseCase(repository)
    }
}
