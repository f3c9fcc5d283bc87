/*
 * Gives Koin a factory that wraps the scope's ExhibitorRepository in a fresh GetExhibitorsUseCase
 * on every invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.domain.GetExhibitorsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetExhibitorsUseCaseDefinition : Function2<Scope, ParametersHolder, GetExhibitorsUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetExhibitorsUseCase {
        val repository = scope.get<ExhibitorRepository>()
        // A new use case object is made per call; only the repository's lifetime depends on its
        // own Koin binding.
        return GetExhibitorsUseCase(repository)
    }
}
