/*
 * Creates a ScheduleDao from the schedule table queries and the schedule-author association
 * queries, both resolved from the Koin scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.db.ScheduleAuthorAssociationTableQueries
import com.welnotor.meetings.db.ScheduleTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScheduleDaoFactory : Function2<Scope, ParametersHolder, ScheduleDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ScheduleDao {
        val scheduleQueries = p1.get<ScheduleTableQueries>()
        val authorAssociationQueries = p1.get<ScheduleAuthorAssociationTableQueries>()
        // Schedule queries are passed first and association queries second, following the
        // constructor's order.
        return ScheduleDao(scheduleQueries, authorAssociationQueries)
    }
}
