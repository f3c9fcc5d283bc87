/*
 * Forwards PersonalProgrammeRepository's flow untouched. The toggle, login and logout use cases
 * change the same repository, and its changes arrive here as new RepositoryResult values.
 */
package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.model.personal.PersonalProgramme
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * The personal programme per conference day; emits on every change.
 */
class GetPersonalProgrammeUseCase(
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<PersonalProgramme>> =
        personalProgrammeRepository.getPersonalProgrammeFlow()
}
