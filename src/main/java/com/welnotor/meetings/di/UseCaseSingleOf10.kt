package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ConferenceRepository
import com.welnotor.meetings.domain.GetConferenceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf10 : Function2<Scope, ParametersHolder, GetConferenceUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetConferenceUseCase {
        // Looked up on every invoke; a missing ConferenceRepository binding shows up as a Koin
        // exception, not null.
        val repository = single.get<ConferenceRepository>()
        return GetConferenceUseCase(repository)
    }
}
