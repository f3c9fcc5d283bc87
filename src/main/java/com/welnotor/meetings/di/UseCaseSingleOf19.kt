package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.TogglePersonalScheduleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a fresh TogglePersonalScheduleUseCase per invoke. Only its PersonalProgrammeRepository
 * comes from Koin, resolved at construction time.
 */
class UseCaseSingleOf19 : Function2<Scope, ParametersHolder, TogglePersonalScheduleUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): TogglePersonalScheduleUseCase {
        val repository = single.get<PersonalProgrammeRepository>()
        return TogglePersonalScheduleUseCase(repository)
    }
}
