/*
 * Reads floor plans as flows and replaces the table; the list read drops hidden plans and sorts in
 * memory, while the read by id does not filter on visibility.
 */
package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.data.db.dao.asFirstOrNullFlow
import com.welnotor.meetings.data.db.dao.asListFlow
import com.welnotor.meetings.db.FloorPlanEntity
import com.welnotor.meetings.db.FloorPlanTableQueries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FloorPlanDao(
    private val queries: FloorPlanTableQueries,
) {

    /** Visible floor plans by sort order. */
    fun getFloorPlans(): Flow<List<FloorPlanEntity>> =
        queries.selectAll().asListFlow().map { plans ->
            plans.filter { it.visible }.sortedBy { it.sortOrder }
        }

    /**
     * Emits null while no plan has this id.
     */
    fun getFloorPlan(id: String): Flow<FloorPlanEntity?> =
        queries.selectById(id).asFirstOrNullFlow()

    fun replaceAll(floorPlans: List<FloorPlanEntity>) {
        // Clearing first removes plans left out of floorPlans.
        queries.deleteAll()
        floorPlans.forEach { queries.upsert(it) }
    }
}
