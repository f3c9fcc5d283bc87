/*
 * Runs an online programme poll beside the stored schedule list in one channelFlow. The poll's
 * values are dropped and only the repository's schedules are sent, and stopping collection cancels
 * both.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.schedule.ScheduleList
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The schedule entries of one programme type of a session. While collected, the online programme
 * of that session programme is polled.
 */
class GetSchedulesOfSessionUseCase(
    private val scheduleRepository: ScheduleRepository,
    private val onlineProgrammeRepository: OnlineProgrammeRepository,
) {
    operator fun invoke(sessionId: String, programmeTypeId: String): Flow<RepositoryResult<ScheduleList>> =
        channelFlow {
            // Launched so that the poll runs beside the collect below instead of blocking it.
            launch {
                onlineProgrammeRepository
                    .syncOnlineProgrammeOfSessionProgramme(sessionId, programmeTypeId)
                    .collect()
            }
            // If this collect ends, the flow still waits for the poll before completing.
            scheduleRepository.getSchedulesOfSessionFlow(sessionId, programmeTypeId).collect { send(it) }
        }
}
