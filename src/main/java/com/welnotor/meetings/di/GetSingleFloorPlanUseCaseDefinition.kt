/*
 * Supplies Koin with a factory that wraps the scope's FloorPlanRepository in a new
 * GetSingleFloorPlanUseCase.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.domain.GetSingleFloorPlanUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetSingleFloorPlanUseCaseDefinition : Function2<Scope, ParametersHolder, GetSingleFloorPlanUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetSingleFloorPlanUseCase {
        // Resolves the same repository type as the floor-plans list definition, so single and list
        // lookups share one binding.
        val repository = scope.get<FloorPlanRepository>()
        return GetSingleFloorPlanUseCase(repository)
    }
}
