package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.domain.GetExhibitorUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shares the ExhibitorRepository binding with GetExhibitorsUseCaseDefinition but builds a new
 * GetExhibitorUseCase on each invoke.
 */
class GetExhibitorUseCaseDefinition : Function2<Scope, ParametersHolder, GetExhibitorUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetExhibitorUseCase {
        val repository = scope.get<ExhibitorRepository>()
        return GetExhibitorUseCase(repository)
    }
}
