package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import com.welnotor.meetings.domain.GetSchedulesOfSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf16 : Function2<Scope, ParametersHolder, GetSchedulesOfSessionUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetSchedulesOfSessionUseCase {
        // ScheduleRepository is passed first and OnlineProgrammeRepository second. A missing
        // binding for either throws before construction.
        val repository1 = single.get<ScheduleRepository>()
        val repository = single.get<OnlineProgrammeRepository>()
        return GetSchedulesOfSessionUseCase(repository1, repository)
    }
}
