package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.SyncPersonalProgrammeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf22 : Function2<Scope, ParametersHolder, SyncPersonalProgrammeUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): SyncPersonalProgrammeUseCase {
        // PersonalProgrammeRepository goes first and EventsRepository second. Both lookups
        // complete before construction, and either missing binding throws.
        val repository1 = single.get<PersonalProgrammeRepository>()
        val repository = single.get<EventsRepository>()
        return SyncPersonalProgrammeUseCase(repository1, repository)
    }
}
