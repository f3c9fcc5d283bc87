/*
 * Passes the repository's conference flow straight through, so Loading, Success and Error values
 * reach the collector exactly as the repository emits them.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.conference.Conference
import com.welnotor.meetings.data.repo.ConferenceRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

class GetConferenceUseCase(
    private val conferenceRepository: ConferenceRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<Conference>> =
        conferenceRepository.getConferenceFlow()
}
