/*
 * Supplies PersonalSessionTableQueries to Koin, delegating to the MeetingsDatabase the scope
 * resolves and returning its personalSessionTableQueries.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalSessionTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonalSessionTableQueriesDefinition : Function2<Scope, ParametersHolder, PersonalSessionTableQueries> {
    /**
     * Holds no state; the database is resolved on every call.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PersonalSessionTableQueries =
        scope.get<MeetingsDatabase>().personalSessionTableQueries
}
