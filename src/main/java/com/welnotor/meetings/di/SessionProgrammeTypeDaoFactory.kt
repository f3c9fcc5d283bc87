/*
 * Produces a SessionProgrammeTypeDao for Koin from the session programme type table queries
 * resolved in the requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.SessionProgrammeTypeDao
import com.welnotor.meetings.db.SessionProgrammeTypeTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionProgrammeTypeDaoFactory : Function2<Scope, ParametersHolder, SessionProgrammeTypeDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SessionProgrammeTypeDao {
        // Koin's get throws if these queries have no definition.
        val queries = p1.get<SessionProgrammeTypeTableQueries>()
        return SessionProgrammeTypeDao(queries)
    }
}
