/*
 * Makes ScheduleAuthorAssociationTableQueries injectable by returning that property of the
 * MeetingsDatabase Koin resolves from the scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.ScheduleAuthorAssociationTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 of Scope and ParametersHolder, this object can be passed as a Koin definition.
 */
internal object ScheduleAuthorAssociationTableQueriesDefinition : Function2<Scope, ParametersHolder, ScheduleAuthorAssociationTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ScheduleAuthorAssociationTableQueries =
        scope.get<MeetingsDatabase>().scheduleAuthorAssociationTableQueries
}
