package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import com.welnotor.meetings.domain.GetScheduleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseSingleOf17 : Function2<Scope, ParametersHolder, GetScheduleUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetScheduleUseCase {
        // Same repositories as UseCaseSingleOf15, with ScheduleRepository in place of
        // SessionRepository. All three resolve in the listed order before construction.
        val repository2 = single.get<ScheduleRepository>()
        val repository1 = single.get<AbstractRepository>()
        val repository = single.get<OnlineProgrammeRepository>()
        return GetScheduleUseCase(repository2, repository1, repository)
    }
}
