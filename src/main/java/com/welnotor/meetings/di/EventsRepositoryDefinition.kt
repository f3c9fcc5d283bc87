/*
 * Supplies Koin with an EventsRepository built from an EventsSynchronizer and an EventsDao. Both
 * are looked up in the scope that runs the definition.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.sync.EventsSynchronizer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to initialize the [EventsRepository] class.
 */
internal class EventsRepositoryDefinition : Function2<Scope, ParametersHolder, EventsRepository> {

    override fun invoke(
        scope: Scope, parameters: ParametersHolder
    ): EventsRepository {

        // Koin's get throws when no EventsSynchronizer is bound, so this definition only works
        // where one is registered.
        val eventSynchronizer = scope.get<EventsSynchronizer>()

        val eventsDao = scope.get<EventsDao>()

        return EventsRepository(
            eventSynchronizer, eventsDao
        )
    }
}
