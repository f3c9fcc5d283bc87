/*
 * Gives Koin a factory that wraps the scope's SyncManager in a new SyncAllDataUseCase.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.sync.SyncManager
import com.welnotor.meetings.domain.SyncAllDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncAllDataUseCaseDefinition : Function2<Scope, ParametersHolder, SyncAllDataUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SyncAllDataUseCase {
        // The use case gets whatever SyncManager instance Koin's binding yields, not a repository.
        val manager = scope.get<SyncManager>()
        return SyncAllDataUseCase(manager)
    }
}
