package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.domain.GetFloorPlansUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf12 : Function2<Scope, ParametersHolder, GetFloorPlansUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetFloorPlansUseCase {
        // Same FloorPlanRepository lookup as UseCaseSingleOf1, so both floor-plan use cases
        // resolve the same Koin binding.
        val repository = single.get<FloorPlanRepository>()
        return GetFloorPlansUseCase(repository)
    }
}
