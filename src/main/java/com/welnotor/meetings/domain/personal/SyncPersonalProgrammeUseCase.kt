package com.welnotor.meetings.domain.personal

import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Syncs the events, then the personal programme; both run, and the first failure is returned.
 */
class SyncPersonalProgrammeUseCase(
    private val personalProgrammeRepository: PersonalProgrammeRepository,
    private val eventsRepository: EventsRepository,
) {
    suspend operator fun invoke(): Result<Unit> {
        val events = eventsRepository.syncEvents()
        val personalProgramme = personalProgrammeRepository.syncPersonalProgramme()
        return if (events.isFailure) events else personalProgramme
    }
}
