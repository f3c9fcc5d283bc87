/*
 * Exposes PersonalEventTableQueries to Koin by resolving MeetingsDatabase from the scope and
 * returning its personalEventTableQueries property.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.PersonalEventTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements Function2 of Scope and ParametersHolder, the shape Koin expects for a definition.
 */
internal object PersonalEventTableQueriesDefinition : Function2<Scope, ParametersHolder, PersonalEventTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): PersonalEventTableQueries =
        scope.get<MeetingsDatabase>().personalEventTableQueries
}
