package com.welnotor.meetings.di

import com.welnotor.meetings.db.AbstractTableQueries
import com.welnotor.meetings.db.MeetingsDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A definition for [AbstractTableQueries] that retrieves the instance from the [MeetingsDatabase].
 * This ensures that Koin can inject the query object when it's requested as a dependency.
 */
internal object AbstractTableQueriesDefinition : Function2<Scope, ParametersHolder, AbstractTableQueries> {
    /**
     * parametersHolder is unused; the result depends only on which MeetingsDatabase the scope
     * resolves, and a missing database surfaces as Koin's resolution error at injection.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AbstractTableQueries {
        // Get the MeetingsDatabase instance from Koin's scope
        val database = scope.get<MeetingsDatabase>()
        // Return the specific query interface from the database instance
        return database.abstractTableQueries
    }
}
