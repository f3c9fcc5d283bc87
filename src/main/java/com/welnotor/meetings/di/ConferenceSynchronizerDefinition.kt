/*
 * Builds a ConferenceSynchronizer from a Koin scope by resolving the conference API, the
 * conference DAO wrapper and the login-user DAO.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.conference.ConferenceApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.sync.ConferenceSynchronizer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConferenceSynchronizerDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Ignores args and constructs a new synchronizer on every call; scope.get throws if any of the
     * three types has no definition.
     */
    override fun invoke(scope: Scope, args: ParametersHolder) = ConferenceSynchronizer(
        scope.get<ConferenceApi>(),
        scope.get<ConferenceDaoWrapper>(),
        scope.get<LoginUserDao>()
    )
}
