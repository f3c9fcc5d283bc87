/*
 * A Koin definition that takes AuthorTableQueries from the scope and wraps it in a new AuthorDao.
 * It returns the DAO typed as Any.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AuthorDao
import com.welnotor.meetings.db.AuthorTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthorDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries = p1.get<AuthorTableQueries>()
        return AuthorDao(tableQueries)
    }
}
