/*
 * Resolves MeetingsDatabase through Koin and returns its authorTableQueries, making
 * AuthorTableQueries injectable.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.AuthorTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorTableQueriesDefinition : Function2<Scope, ParametersHolder, AuthorTableQueries> {
    /**
     * Every call resolves the database again, and scope.get throws if no MeetingsDatabase
     * definition is reachable.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AuthorTableQueries =
        scope.get<MeetingsDatabase>().authorTableQueries
}
