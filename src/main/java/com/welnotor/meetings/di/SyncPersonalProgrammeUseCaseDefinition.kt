/*
 * Builds a SyncPersonalProgrammeUseCase for Koin from the personal-programme and events
 * repositories, each resolved by type from the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.SyncPersonalProgrammeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncPersonalProgrammeUseCaseDefinition : Function2<Scope, ParametersHolder, SyncPersonalProgrammeUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SyncPersonalProgrammeUseCase {
        // PersonalProgrammeRepository goes first and EventsRepository second. Both lookups
        // complete before construction, and either missing binding throws.
        val personalProgrammeRepository = scope.get<PersonalProgrammeRepository>()
        val eventsRepository = scope.get<EventsRepository>()
        // Both repositories are singles in repositoryModule, so every use case built here shares
        // the same instances.
        return SyncPersonalProgrammeUseCase(personalProgrammeRepository, eventsRepository)
    }
}
