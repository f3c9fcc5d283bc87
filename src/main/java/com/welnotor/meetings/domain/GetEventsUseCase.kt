package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.repo.EventsRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * Every event by start time, with its personal programme state.
 */
class GetEventsUseCase(
    private val eventsRepository: EventsRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<List<Event>>> = eventsRepository.getEventsFlow()
}
