/*
 * Wraps the scope's FloorPlanTableQueries in a FloorPlanDao for Koin.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.FloorPlanDao
import com.welnotor.meetings.db.FloorPlanTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FloorPlanDaoDefinition : Function2<Scope, ParametersHolder, FloorPlanDao> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FloorPlanDao {
        // Each call constructs a new FloorPlanDao; reuse depends on whether Koin registers this as
        // a single or a factory.
        return FloorPlanDao(queries = scope.get<FloorPlanTableQueries>())
    }
}
