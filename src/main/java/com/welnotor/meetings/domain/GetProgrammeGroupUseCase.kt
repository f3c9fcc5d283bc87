package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.data.repo.ProgrammeCategoriesRepository
import kotlinx.coroutines.flow.Flow

/**
 * One programme group; null while no group has the id.
 */
class GetProgrammeGroupUseCase(
    private val programmeCategoriesRepository: ProgrammeCategoriesRepository,
) {
    operator fun invoke(programmeGroupId: String): Flow<ProgrammeGroup?> =
        programmeCategoriesRepository.getProgrammeGroupFlow(programmeGroupId)
}
