package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Moves the schedule entry to its next personal state (none, favourite, special, none) and
 * returns it.
 */
class TogglePersonalScheduleUseCase(
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke(scheduleId: String): Result<PersonalProgrammeState> =
        personalProgrammeRepository.togglePersonalSchedule(scheduleId)
}
