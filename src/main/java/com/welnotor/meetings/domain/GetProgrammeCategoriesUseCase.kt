/*
 * Forwards the repository's category list flow untouched, so the nesting of groups under
 * categories comes from the repository. GetProgrammeGroupUseCase reads single groups from that
 * same repository.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.repo.ProgrammeCategoriesRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * Programme categories with their groups.
 */
class GetProgrammeCategoriesUseCase(
    private val programmeCategoriesRepository: ProgrammeCategoriesRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<List<ProgrammeCategory>>> =
        programmeCategoriesRepository.getProgrammeCategoriesFlow()
}
