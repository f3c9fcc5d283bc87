/*
 * Builds SearchDao from other DAOs rather than from table queries. It takes SessionDao and
 * ScheduleDao from the scope, so both must be resolvable there first.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.SearchDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SearchDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val sessionDao = p1.get<SessionDao>()
        val scheduleDao = p1.get<ScheduleDao>()
        // The constructor arguments follow the same order as the lookups above: the session DAO
        // first, then the schedule DAO.
        return SearchDao(sessionDao, scheduleDao)
    }
}
