package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.data.repo.ProgrammeGroupRepository
import kotlinx.coroutines.flow.Flow

/**
 * The programme groups selected for the programme tab; the default group when none is saved.
 */
class GetTopLevelProgrammeCategoryUseCase(
    private val programmeGroupRepository: ProgrammeGroupRepository,
) {
    operator fun invoke(): Flow<List<ProgrammeGroup>> =
        programmeGroupRepository.getSelectedProgrammeGroups()
}
