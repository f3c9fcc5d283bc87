package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.session.Session
import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.SessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * A session's details. While collected, the session's abstracts are fetched once and its online
 * programme is polled; their writes re-emit the details.
 */
class GetSessionDetailsUseCase(
    private val sessionRepository: SessionRepository,
    private val abstractRepository: AbstractRepository,
    private val onlineProgrammeRepository: OnlineProgrammeRepository,
) {
    operator fun invoke(sessionId: String): Flow<RepositoryResult<Session>> = channelFlow {
        launch { abstractRepository.syncAbstractsOfSession(sessionId) }
        launch { onlineProgrammeRepository.syncOnlineProgrammeOfSession(sessionId).collect() }
        sessionRepository.getSessionDetailsFlow(sessionId).collect { send(it) }
    }
}
