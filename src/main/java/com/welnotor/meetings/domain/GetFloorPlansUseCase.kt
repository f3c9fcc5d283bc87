/*
 * Forwards the repository's floor plan list flow untouched, so which plans count as visible, and
 * their order, are decided by the repository.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.floorplan.FloorPlan
import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * The visible floor plans, by sort order.
 */
class GetFloorPlansUseCase(
    private val floorPlanRepository: FloorPlanRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<List<FloorPlan>>> =
        floorPlanRepository.getFloorPlansFlow()
}
