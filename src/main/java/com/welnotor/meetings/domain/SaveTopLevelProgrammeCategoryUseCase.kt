package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.ProgrammeGroupRepository

/**
 * Saves the ids of the programme groups selected for the programme tab.
 */
class SaveTopLevelProgrammeCategoryUseCase(
    private val programmeGroupRepository: ProgrammeGroupRepository,
) {
    suspend operator fun invoke(programmeGroupIds: List<String>) =
        programmeGroupRepository.saveSelectedProgrammeGroups(programmeGroupIds)
}
