package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.SessionRepository
import com.welnotor.meetings.domain.GetSessionDetailsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf15 : Function2<Scope, ParametersHolder, GetSessionDetailsUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetSessionDetailsUseCase {
        // The three lookups run in the listed order, and all must succeed before
        // GetSessionDetailsUseCase is constructed.
        val repository2 = single.get<SessionRepository>()
        val repository1 = single.get<AbstractRepository>()
        val repository = single.get<OnlineProgrammeRepository>()
        // Arguments are positional: session, abstract, then online-programme repository.
        return GetSessionDetailsUseCase(repository2, repository1, repository)
    }
}
