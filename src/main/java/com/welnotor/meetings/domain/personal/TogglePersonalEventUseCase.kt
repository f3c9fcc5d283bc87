package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Moves the event to its next personal state (none, favourite, special, none) and returns it.
 */
class TogglePersonalEventUseCase(
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke(eventId: String): Result<PersonalProgrammeState> =
        personalProgrammeRepository.togglePersonalEvent(eventId)
}
