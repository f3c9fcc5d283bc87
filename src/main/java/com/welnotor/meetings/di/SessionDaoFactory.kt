/*
 * Creates a SessionDao from the session table queries and the session-to-programme-group
 * association queries, both resolved from the Koin scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationTableQueries
import com.welnotor.meetings.db.SessionTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionDaoFactory : Function2<Scope, ParametersHolder, SessionDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SessionDao {
        val sessionQueries = p1.get<SessionTableQueries>()
        val associationQueries = p1.get<SessionProgrammeGroupAssociationTableQueries>()
        // Session queries are passed first and association queries second, following the
        // constructor's order.
        return SessionDao(sessionQueries, associationQueries)
    }
}
