/*
 * Resolves a SessionDao from the Koin scope and returns a new SessionRepository around it.
 * ScheduleRepositoryDefinition also requests the SessionDao type.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.repo.session.SessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [SessionRepository] instance required for dependency injection
 */
internal class SessionRepositoryDefinition : Function2<Scope, ParametersHolder, SessionRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionRepository {
        // This throws if no SessionDao is bound in the scope.
        val dao = scope.get<SessionDao>()
        return SessionRepository(dao)
    }
}
