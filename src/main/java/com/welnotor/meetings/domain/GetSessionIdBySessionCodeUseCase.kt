package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.session.SessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The id of the session with a code, "" when there is none.
 */
class GetSessionIdBySessionCodeUseCase(
    private val sessionRepository: SessionRepository,
) {
    suspend operator fun invoke(sessionCode: String): String = withContext(Dispatchers.IO) {
        sessionRepository.getSessionIdBySessionCode(sessionCode)
    }
}
