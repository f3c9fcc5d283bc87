/*
 * Wraps one AppConfig as a Koin definition, so every resolution from any scope returns that same
 * stored instance.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.AppConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AppConfigDefinition(private val appConfig: AppConfig) :
    Function2<Scope, ParametersHolder, AppConfig> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppConfig {
        return appConfig
    }
}
