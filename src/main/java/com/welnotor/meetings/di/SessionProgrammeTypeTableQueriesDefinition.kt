/*
 * Provides SessionProgrammeTypeTableQueries to Koin from the MeetingsDatabase resolved in the
 * scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.SessionProgrammeTypeTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionProgrammeTypeTableQueriesDefinition : Function2<Scope, ParametersHolder, SessionProgrammeTypeTableQueries> {
    /**
     * The database is fetched again on every call, and scope.get throws if no MeetingsDatabase
     * definition is reachable.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SessionProgrammeTypeTableQueries =
        scope.get<MeetingsDatabase>().sessionProgrammeTypeTableQueries
}
