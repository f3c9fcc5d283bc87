package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.floorPlan.FloorPlanApi
import com.welnotor.meetings.data.db.dao.conference.FloorPlanDao
import com.welnotor.meetings.data.model.floorplan.FloorPlan
import com.welnotor.meetings.data.toFloorPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Floor plans from the conference data; a plan without a URL, or a location id that is no stored
 * plan, is asked of the floor plan API.
 */
class FloorPlanRepository(
    private val floorPlanDao: FloorPlanDao,
    private val floorPlanApi: FloorPlanApi,
) {

    fun getFloorPlansFlow(): Flow<RepositoryResult<List<FloorPlan>>> =
        floorPlanDao.getFloorPlans()
            .map { plans -> plans.map { it.toFloorPlan() } }
            .asRepositoryResult()

    /**
     * [id] is a floor plan id or a location id. An API failure ends the flow with an Error.
     */
    fun getFloorPlanFlow(id: String): Flow<RepositoryResult<FloorPlan>> =
        floorPlanDao.getFloorPlan(id)
            .map { entity ->
                val stored = entity?.toFloorPlan()
                if (stored?.url != null) {
                    stored
                } else {
                    val data = floorPlanApi.getFloorPlan(id).getOrThrow()
                    stored?.copy(url = data.url, hash = data.hash) ?: FloorPlan(
                        id = id,
                        name = "",
                        color = "",
                        icon = null,
                        url = data.url,
                        hash = data.hash,
                        sortOrder = 0,
                        visible = true
                    )
                }
            }
            .asRepositoryResult()
}
