/*
 * Wraps an existing DAO rather than queries: invoke takes AppConfigDao from the scope and passes
 * it to a new ConfigDaoWrapper.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AppConfigDao
import com.welnotor.meetings.data.db.dao.ConfigDaoWrapper

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConfigDaoWrapperDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val appConfigDao = p1.get<AppConfigDao>()
        return ConfigDaoWrapper(appConfigDao)
    }
}
