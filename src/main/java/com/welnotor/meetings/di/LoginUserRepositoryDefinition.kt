/*
 * Creates a LoginUserRepository from two scope lookups, a LoginUserDao and a LoginApi, and passes
 * them to the constructor in that order.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.login.LoginApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.repo.LoginUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike the other definitions in this package, this class has no internal modifier, so it is
 * visible outside the module.
 */
class LoginUserRepositoryDefinition : Function2<Scope, ParametersHolder, LoginUserRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginUserRepository {
        val dao = scope.get<LoginUserDao>()
        val api = scope.get<LoginApi>()
        return LoginUserRepository(dao, api)
    }
}
