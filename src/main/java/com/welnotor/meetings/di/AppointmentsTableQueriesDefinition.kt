/*
 * Gives Koin the AppointmentsTableQueries that the scope's MeetingsDatabase exposes.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.AppointmentsTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Being a Function2 of Scope and ParametersHolder, it can stand wherever Koin expects a definition
 * lambda.
 */
internal object AppointmentsTableQueriesDefinition : Function2<Scope, ParametersHolder, AppointmentsTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppointmentsTableQueries =
        scope.get<MeetingsDatabase>().appointmentsTableQueries
}
