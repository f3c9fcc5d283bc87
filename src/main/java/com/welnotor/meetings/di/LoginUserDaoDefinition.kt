/*
 * A Koin definition for LoginUserDao. Instead of table queries, it takes the Preferences DataStore
 * from the scope and passes that single dependency to a new LoginUserDao.
 */
package com.welnotor.meetings.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.welnotor.meetings.data.db.dao.LoginUserDao

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoginUserDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val dataStore = p1.get<DataStore<Preferences>>()
        return LoginUserDao(dataStore)
    }
}
