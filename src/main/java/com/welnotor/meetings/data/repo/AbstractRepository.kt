package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.sync.AbstractSynchronizer

/**
 * Fetches abstracts on demand; the stored ones are read through the schedule views.
 */
class AbstractRepository(
    private val abstractSynchronizer: AbstractSynchronizer,
) {

    suspend fun syncAbstractOfSchedule(scheduleId: String): Result<Unit> =
        abstractSynchronizer.syncAbstractOfSchedule(scheduleId)

    suspend fun syncAbstractsOfSession(sessionId: String): Result<Unit> =
        abstractSynchronizer.syncAbstractsOfSession(sessionId)

    suspend fun clearAbstracts() = abstractSynchronizer.clear()
}
