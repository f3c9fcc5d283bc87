package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.domain.GetExhibitorUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shares the ExhibitorRepository binding with UseCaseSingleOf11 but builds a new
 * GetExhibitorUseCase on each invoke.
 */
class UseCaseSingleOf23 : Function2<Scope, ParametersHolder, GetExhibitorUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetExhibitorUseCase {
        val repository = single.get<ExhibitorRepository>()
        return GetExhibitorUseCase(repository)
    }
}
