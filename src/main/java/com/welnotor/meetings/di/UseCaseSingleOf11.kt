package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.domain.GetExhibitorsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call builds a new GetExhibitorsUseCase; the ExhibitorRepository instance is whatever the
 * scope resolves.
 */
class UseCaseSingleOf11 : Function2<Scope, ParametersHolder, GetExhibitorsUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetExhibitorsUseCase {
        val repository = single.get<ExhibitorRepository>()
        return GetExhibitorsUseCase(repository)
    }
}
