/*
 * Hands Koin the scheduleBlockTableQueries of the scope's MeetingsDatabase whenever
 * ScheduleBlockTableQueries is requested.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.ScheduleBlockTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScheduleBlockTableQueriesDefinition : Function2<Scope, ParametersHolder, ScheduleBlockTableQueries> {
    /**
     * Resolving the database on each call means a missing MeetingsDatabase definition surfaces
     * here as a scope.get exception.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ScheduleBlockTableQueries =
        scope.get<MeetingsDatabase>().scheduleBlockTableQueries
}
