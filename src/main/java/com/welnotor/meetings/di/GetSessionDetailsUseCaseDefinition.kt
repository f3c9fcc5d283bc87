/*
 * Assembles a GetSessionDetailsUseCase for Koin by resolving three repositories (sessions,
 * abstracts and online programme) from the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.SessionRepository
import com.welnotor.meetings.domain.GetSessionDetailsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetSessionDetailsUseCaseDefinition : Function2<Scope, ParametersHolder, GetSessionDetailsUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetSessionDetailsUseCase {
        // Each lookup throws at once if its type has no binding, so all three repositories must be
        // declared for this factory to succeed.
        val sessionRepository = scope.get<SessionRepository>()
        val abstractRepository = scope.get<AbstractRepository>()
        val onlineProgrammeRepository = scope.get<OnlineProgrammeRepository>()
        // Passed positionally in the order session, abstract, online programme.
        return GetSessionDetailsUseCase(sessionRepository, abstractRepository, onlineProgrammeRepository)
    }
}
