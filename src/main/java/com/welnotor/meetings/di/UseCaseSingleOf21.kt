package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.GetPersonalProgrammeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetPersonalProgrammeUseCase on every invoke, using the same PersonalProgrammeRepository
 * binding as the toggle factories.
 */
class UseCaseSingleOf21 : Function2<Scope, ParametersHolder, GetPersonalProgrammeUseCase> {
    override fun invoke(
        single: Scope,
        it: ParametersHolder
    ): GetPersonalProgrammeUseCase {
        val repository = single.get<PersonalProgrammeRepository>()
        return GetPersonalProgrammeUseCase(repository)
    }
}
