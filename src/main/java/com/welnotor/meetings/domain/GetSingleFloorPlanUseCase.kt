package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.floorplan.FloorPlan
import com.welnotor.meetings.data.repo.FloorPlanRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * One floor plan by floor plan id or location id, with the URL of its file.
 */
class GetSingleFloorPlanUseCase(
    private val floorPlanRepository: FloorPlanRepository,
) {
    operator fun invoke(id: String): Flow<RepositoryResult<FloorPlan>> =
        floorPlanRepository.getFloorPlanFlow(id)
}
