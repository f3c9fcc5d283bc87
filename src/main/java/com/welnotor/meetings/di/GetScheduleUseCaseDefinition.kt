/*
 * Builds a GetScheduleUseCase for Koin from the schedule, abstract and online-programme
 * repositories, each fetched by type from the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import com.welnotor.meetings.domain.GetScheduleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetScheduleUseCaseDefinition : Function2<Scope, ParametersHolder, GetScheduleUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetScheduleUseCase {
        // Same repositories as GetSessionDetailsUseCaseDefinition, with ScheduleRepository in place
        // of SessionRepository. All three resolve in the listed order before construction.
        val scheduleRepository = scope.get<ScheduleRepository>()
        val abstractRepository = scope.get<AbstractRepository>()
        val onlineProgrammeRepository = scope.get<OnlineProgrammeRepository>()
        // Each invoke constructs a new use case, but the three repositories are singles in
        // repositoryModule, so all instances share them.
        return GetScheduleUseCase(scheduleRepository, abstractRepository, onlineProgrammeRepository)
    }
}
