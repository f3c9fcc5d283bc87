/*
 * Gives Koin one object bundling SessionDao, ScheduleDao and SessionScheduleBlockDao, each taken
 * from the same requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionScheduleBlockDao
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for SessionDaoWrapper
 * This resolves all SessionDao dependencies and creates the wrapper
 */
object SessionDaoWrapperDefinition : Function2<Scope, ParametersHolder, SessionDaoWrapper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SessionDaoWrapper {
        // Arguments are resolved in written order; if any DAO has no Koin definition, scope.get
        // throws and no wrapper is built. Every call yields a new wrapper.
        return SessionDaoWrapper(
            sessionDao = scope.get<SessionDao>(),
            scheduleDao = scope.get<ScheduleDao>(),
            sessionScheduleBlockDao = scope.get<SessionScheduleBlockDao>()
        )
    }
}
