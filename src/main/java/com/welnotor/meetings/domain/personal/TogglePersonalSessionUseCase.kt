package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Moves the session to its next personal state (none, favourite, special, none) and returns it.
 */
class TogglePersonalSessionUseCase(
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke(sessionId: String): Result<PersonalProgrammeState> =
        personalProgrammeRepository.togglePersonalSession(sessionId)
}
