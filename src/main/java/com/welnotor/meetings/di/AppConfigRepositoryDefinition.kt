/*
 * Builds an AppConfigRepository for Koin by resolving its AppConfigDao from the calling scope, and
 * its Function2 shape matches the Koin definition lambda type.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AppConfigDao
import com.welnotor.meetings.data.repo.AppConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AppConfigRepositoryDefinition : Function2<Scope, ParametersHolder, AppConfigRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppConfigRepository {
        val dao = scope.get<AppConfigDao>()
        return AppConfigRepository(dao)
    }
}
