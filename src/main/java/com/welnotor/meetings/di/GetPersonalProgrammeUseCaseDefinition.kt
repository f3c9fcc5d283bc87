/*
 * Builds for Koin a GetPersonalProgrammeUseCase backed by the PersonalProgrammeRepository resolved
 * from the requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.domain.personal.GetPersonalProgrammeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetPersonalProgrammeUseCaseDefinition : Function2<Scope, ParametersHolder, GetPersonalProgrammeUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GetPersonalProgrammeUseCase {
        // The two toggle definitions resolve this same repository type, so reading and toggling
        // the personal programme go through one binding.
        val repository = scope.get<PersonalProgrammeRepository>()
        return GetPersonalProgrammeUseCase(repository)
    }
}
