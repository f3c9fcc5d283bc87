/*
 * Resolves an ExhibitorDao from the Koin scope and wraps it in a new ExhibitorRepository on every
 * call to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.ExhibitorDao
import com.welnotor.meetings.data.repo.ExhibitorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [ExhibitorRepository] instance required for dependency injection
 */
internal class ExhibitorRepositoryDefinition : Function2<Scope, ParametersHolder, ExhibitorRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExhibitorRepository {
        // If no ExhibitorDao binding exists, this get throws and no repository is created.
        val exhibitorDao = scope.get<ExhibitorDao>()
        return ExhibitorRepository(exhibitorDao)
    }
}
