/*
 * Provides PersonalScheduleTableQueries for injection, read from the personalScheduleTableQueries
 * property of the MeetingsDatabase found in the Koin scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalScheduleTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonalScheduleTableQueriesDefinition : Function2<Scope, ParametersHolder, PersonalScheduleTableQueries> {
    /**
     * Fails through scope.get if no MeetingsDatabase is registered.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PersonalScheduleTableQueries =
        scope.get<MeetingsDatabase>().personalScheduleTableQueries
}
