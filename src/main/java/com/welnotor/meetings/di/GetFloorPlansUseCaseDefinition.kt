package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.domain.GetFloorPlansUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetFloorPlansUseCaseDefinition : Function2<Scope, ParametersHolder, GetFloorPlansUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetFloorPlansUseCase {
        // Same FloorPlanRepository lookup as GetSingleFloorPlanUseCaseDefinition, so both floor-plan use cases
        // resolve the same Koin binding.
        val repository = scope.get<FloorPlanRepository>()
        return GetFloorPlansUseCase(repository)
    }
}
