/*
 * Assembles a FloorPlanRepository from the floor plan DAO and the floor plan API, both resolved
 * from the Koin scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.floorPlan.FloorPlanApi
import com.welnotor.meetings.data.db.dao.conference.FloorPlanDao
import com.welnotor.meetings.data.repo.FloorPlanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FloorPlanRepositoryFactory : Function2<Scope, ParametersHolder, FloorPlanRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FloorPlanRepository {
        val floorPlanDao = p1.get<FloorPlanDao>()
        val floorPlanApi = p1.get<FloorPlanApi>()
        // The DAO is passed first and the API second, matching the constructor's parameter order.
        return FloorPlanRepository(floorPlanDao, floorPlanApi)
    }
}
