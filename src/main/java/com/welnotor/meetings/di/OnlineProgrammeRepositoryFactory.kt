/*
 * Gives Koin an OnlineProgrammeRepository whose only dependency, the online programme
 * synchronizer, is resolved from the requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.sync.OnlineProgrammeSynchronizer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OnlineProgrammeRepositoryFactory :
    Function2<Scope, ParametersHolder, OnlineProgrammeRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OnlineProgrammeRepository {
        // Koin's get throws if no OnlineProgrammeSynchronizer definition can be resolved.
        val onlineProgrammeSynchronizer = p1.get<OnlineProgrammeSynchronizer>()
        return OnlineProgrammeRepository(onlineProgrammeSynchronizer)
    }
}
