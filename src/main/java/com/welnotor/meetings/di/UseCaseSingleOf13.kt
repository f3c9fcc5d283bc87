package com.welnotor.meetings.di

import com.welnotor.meetings.data.sync.SyncManager
import com.welnotor.meetings.domain.SyncAllDataUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf13 : Function2<Scope, ParametersHolder, SyncAllDataUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): SyncAllDataUseCase {
        // Depends on SyncManager rather than a repository; Koin throws here if it is not
        // registered.
        val manager = single.get<SyncManager>()
        return SyncAllDataUseCase(manager)
    }
}
