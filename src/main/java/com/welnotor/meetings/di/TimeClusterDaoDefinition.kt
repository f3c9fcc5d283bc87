/*
 * Creates a TimeClusterDao for Koin around the TimeClusterTableQueries resolved from the
 * requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.TimeClusterDao
import com.welnotor.meetings.db.TimeClusterTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TimeClusterDaoDefinition : Function2<Scope, ParametersHolder, TimeClusterDao> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TimeClusterDao {
        // A new TimeClusterDao is built per call; sharing depends on how Koin registers this
        // definition.
        return TimeClusterDao(queries = scope.get<TimeClusterTableQueries>())
    }
}
