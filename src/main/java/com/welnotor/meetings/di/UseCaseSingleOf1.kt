package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.domain.GetSingleFloorPlanUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf1 : Function2<Scope, ParametersHolder, GetSingleFloorPlanUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetSingleFloorPlanUseCase {
        // Koin throws here if no FloorPlanRepository definition can be resolved from this scope,
        // so nothing is built.
        val repository = single.get<FloorPlanRepository>()
        return GetSingleFloorPlanUseCase(repository)
    }
}
