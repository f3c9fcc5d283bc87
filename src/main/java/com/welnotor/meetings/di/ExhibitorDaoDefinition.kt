/*
 * A Koin definition for ExhibitorDao. It takes ExhibitorTableQueries from the scope on each call
 * and wraps it in a new ExhibitorDao.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.ExhibitorDao
import com.welnotor.meetings.db.ExhibitorTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExhibitorDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries = p1.get<ExhibitorTableQueries>()
        return ExhibitorDao(tableQueries)
    }
}
