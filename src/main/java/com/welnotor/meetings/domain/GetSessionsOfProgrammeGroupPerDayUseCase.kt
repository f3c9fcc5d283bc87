/*
 * Forwards the repository's per-day session flow for the given programme group ids. Grouping into
 * days and time slots, and what an empty id list yields, are left to the repository.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.SessionRepository
import kotlinx.coroutines.flow.Flow

/**
 * The sessions of the given programme groups, by day and time slot.
 */
class GetSessionsOfProgrammeGroupPerDayUseCase(
    private val sessionRepository: SessionRepository,
) {
    operator fun invoke(programmeGroupIds: List<String>): Flow<RepositoryResult<List<ConferenceDay<SessionListElement>>>> =
        sessionRepository.getSessionsPerDayFlow(programmeGroupIds)
}
