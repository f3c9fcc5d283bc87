/*
 * Lets Koin inject EventTableQueries by returning eventTableQueries from the scope's
 * MeetingsDatabase.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.EventTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Being a Function2 of Scope and ParametersHolder makes this object usable as a Koin definition.
 */
internal object EventTableQueriesDefinition : Function2<Scope, ParametersHolder, EventTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): EventTableQueries =
        scope.get<MeetingsDatabase>().eventTableQueries
}
