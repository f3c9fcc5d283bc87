/*
 * A Koin definition that takes EventTableQueries from the scope and wraps it in a new EventsDao.
 * It returns the DAO typed as Any.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.EventsDao
import com.welnotor.meetings.db.EventTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EventsDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries = p1.get<EventTableQueries>()
        return EventsDao(tableQueries)
    }
}
