/*
 * A Koin definition for ConferenceDayDao. It takes ConferenceDayTableQueries from the scope on
 * each call and wraps it in a new ConferenceDayDao.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.db.ConferenceDayTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConferenceDayDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries = p1.get<ConferenceDayTableQueries>()
        return ConferenceDayDao(tableQueries)
    }
}
