/*
 * Builds a GetSchedulesOfSessionUseCase for Koin from the schedule and online-programme
 * repositories, each looked up by type in the scope passed to invoke.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import com.welnotor.meetings.domain.GetSchedulesOfSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetSchedulesOfSessionUseCaseDefinition : Function2<Scope, ParametersHolder, GetSchedulesOfSessionUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetSchedulesOfSessionUseCase {
        // ScheduleRepository is passed first and OnlineProgrammeRepository second. A missing
        // binding for either throws before construction.
        val scheduleRepository = scope.get<ScheduleRepository>()
        val onlineProgrammeRepository = scope.get<OnlineProgrammeRepository>()
        // A new use case per invoke; both repositories are singles in repositoryModule, so every
        // instance works on the same ones.
        return GetSchedulesOfSessionUseCase(scheduleRepository, onlineProgrammeRepository)
    }
}
