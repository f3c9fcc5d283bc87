/*
 * Builds an AbstractDao for Koin: invoke has Koin's definition signature, pulls
 * AbstractTableQueries from the given scope and wraps it in a new AbstractDao.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AbstractDao
import com.welnotor.meetings.db.AbstractTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AbstractDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries = p1.get<AbstractTableQueries>()
        return AbstractDao(tableQueries)
    }
}
