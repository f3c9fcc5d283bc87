/*
 * A Koin definition that takes InternalAppDirectoryHelper from the scope and passes it to a new
 * AppConfigDao. The lookup throws if the scope cannot supply the helper.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AppConfigDao

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppConfigDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val internalAppDirectoryHelper = p1.get<InternalAppDirectoryHelper>()
        return AppConfigDao(internalAppDirectoryHelper)
    }
}
