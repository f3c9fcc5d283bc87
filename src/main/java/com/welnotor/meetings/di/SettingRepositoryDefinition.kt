package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.SettingDao
import com.welnotor.meetings.data.repo.SettingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [SettingRepository] instance required for dependency injection
 */
internal class SettingRepositoryDefinition : Function2<Scope, ParametersHolder, SettingRepository> {
    /**
     * Ignores parameters. The repository receives only the SettingDao from the scope this
     * definition is invoked with.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingRepository {
        val dao = scope.get<SettingDao>()
        return SettingRepository(dao)
    }
}
