/*
 * Builds an AbstractRepository for Koin by taking the synchronizer from the requesting scope and
 * passing it to the constructor.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.sync.AbstractSynchronizer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AbstractRepositoryFactory : Function2<Scope, ParametersHolder, AbstractRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AbstractRepository {
        // Koin's get throws if no AbstractSynchronizer definition can be resolved.
        val synchronizer = p1.get<AbstractSynchronizer>()
        return AbstractRepository(synchronizer)
    }
}
