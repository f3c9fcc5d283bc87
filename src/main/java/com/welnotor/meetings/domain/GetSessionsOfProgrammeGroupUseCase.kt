/*
 * Forwards the repository's session flow for the given programme group ids unchanged.
 * GetSessionsOfProgrammeGroupPerDayUseCase takes the same ids but asks for sessions grouped by
 * day.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.programme.ProgrammeGroupWithSessions
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.SessionRepository
import kotlinx.coroutines.flow.Flow

/**
 * The sessions of the given programme groups, grouped by programme group.
 */
class GetSessionsOfProgrammeGroupUseCase(
    private val sessionRepository: SessionRepository,
) {
    operator fun invoke(programmeGroupIds: List<String>): Flow<RepositoryResult<List<ProgrammeGroupWithSessions>>> =
        sessionRepository.getSessionsFlow(programmeGroupIds)
}
