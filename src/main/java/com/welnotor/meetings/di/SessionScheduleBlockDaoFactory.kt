/*
 * Produces a SessionScheduleBlockDao for Koin from the schedule block table queries resolved in
 * the requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.session.SessionScheduleBlockDao
import com.welnotor.meetings.db.ScheduleBlockTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionScheduleBlockDaoFactory : Function2<Scope, ParametersHolder, SessionScheduleBlockDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SessionScheduleBlockDao {
        // Koin's get throws if these queries have no definition.
        val queries = p1.get<ScheduleBlockTableQueries>()
        return SessionScheduleBlockDao(queries)
    }
}
