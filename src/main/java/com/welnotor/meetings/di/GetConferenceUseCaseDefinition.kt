/*
 * Supplies Koin with a factory that builds a GetConferenceUseCase from the ConferenceRepository
 * resolved in the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.ConferenceRepository
import com.welnotor.meetings.domain.GetConferenceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetConferenceUseCaseDefinition : Function2<Scope, ParametersHolder, GetConferenceUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetConferenceUseCase {
        // If no ConferenceRepository binding is declared, this Koin lookup throws and no use case
        // is built.
        val repository = scope.get<ConferenceRepository>()
        return GetConferenceUseCase(repository)
    }
}
