/*
 * Builds an EventsSynchronizer from a Koin scope by resolving the events DAO, the event API and
 * the login-user DAO.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.events.EventApi
import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.sync.EventsSynchronizer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventsSynchronizerDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * Creates a new instance on every call, and args are unused.
     */
    override fun invoke(scope: Scope, args: ParametersHolder) = EventsSynchronizer(
        scope.get<EventsDao>(),
        scope.get<EventApi>(),
        scope.get<LoginUserDao>()
    )
}
