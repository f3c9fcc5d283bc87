/*
 * Adds a layer over the DAO: invoke takes AuthorDao from the scope, not table queries directly,
 * and passes it to a new AuthorDaoWrapper.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AuthorDao
import com.welnotor.meetings.data.db.dao.AuthorDaoWrapper

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthorDaoWrapperDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val dao = p1.get<AuthorDao>()
        return AuthorDaoWrapper(dao)
    }
}
