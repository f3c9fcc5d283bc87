/*
 * Lets Koin inject SessionProgrammeGroupAssociationTableQueries by looking up MeetingsDatabase in
 * the requesting scope and returning its sessionProgrammeGroupAssociationTableQueries property.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.db.MeetingsDatabase
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationTableQueries
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 of Scope and ParametersHolder, this stateless object serves as the Koin
 * definition.
 */
internal object SessionProgrammeGroupAssociationTableQueriesDefinition : Function2<Scope, ParametersHolder, SessionProgrammeGroupAssociationTableQueries> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): SessionProgrammeGroupAssociationTableQueries =
        scope.get<MeetingsDatabase>().sessionProgrammeGroupAssociationTableQueries
}
