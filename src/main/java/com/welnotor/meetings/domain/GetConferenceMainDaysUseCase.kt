package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.ConferenceRepository

/**
 * The dates ("yyyy-MM-dd") of the conference's main days, in order.
 */
class GetConferenceMainDaysUseCase(
    private val conferenceRepository: ConferenceRepository,
) {
    suspend operator fun invoke(): List<String> = conferenceRepository.getConferenceMainDays()
}
