/*
 * Forwards ConferenceRepository's location flow untouched, so each RepositoryResult it emits,
 * Loading and Error included, reaches the collector as is.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.conference.ConferenceLocation
import com.welnotor.meetings.data.repo.ConferenceRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * The conference location.
 */
class GetLocationUseCase(
    private val conferenceRepository: ConferenceRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<ConferenceLocation>> =
        conferenceRepository.getLocationFlow()
}
