/*
 * Builds a SessionSynchronizer from a Koin scope by resolving the session API, the session and
 * conference DAO wrappers and the login-user DAO.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.session.SessionApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import com.welnotor.meetings.data.sync.SessionSynchronizer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionSynchronizerDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Each call constructs a fresh synchronizer, resolving dependencies in constructor order, and
     * args are unused.
     */
    override fun invoke(scope: Scope, args: ParametersHolder) = SessionSynchronizer(
        scope.get<SessionApi>(),
        scope.get<SessionDaoWrapper>(),
        scope.get<ConferenceDaoWrapper>(),
        scope.get<LoginUserDao>()
    )
}
