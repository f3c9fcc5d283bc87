/*
 * Returns the scheduleTableQueries of the MeetingsDatabase resolved from the Koin scope, so
 * ScheduleTableQueries can be injected.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.ScheduleTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements Function2 over Scope and ParametersHolder, matching Koin's definition signature.
 */
internal object ScheduleTableQueriesDefinition : Function2<Scope, ParametersHolder, ScheduleTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ScheduleTableQueries =
        scope.get<MeetingsDatabase>().scheduleTableQueries
}
