/*
 * Serves ExhibitorTableQueries to Koin, taken from the exhibitorTableQueries property of whichever
 * MeetingsDatabase the scope resolves.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.ExhibitorTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExhibitorTableQueriesDefinition : Function2<Scope, ParametersHolder, ExhibitorTableQueries> {
    /**
     * Looks up the database on each invocation; scope.get throws if none is defined.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ExhibitorTableQueries =
        scope.get<MeetingsDatabase>().exhibitorTableQueries
}
