package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.schedule.Schedule
import com.welnotor.meetings.data.repo.AbstractRepository
import com.welnotor.meetings.data.repo.OnlineProgrammeRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * One schedule entry. While collected, its abstract is fetched if missing or outdated and its
 * online programme is polled; their writes re-emit the entry.
 */
class GetScheduleUseCase(
    private val scheduleRepository: ScheduleRepository,
    private val abstractRepository: AbstractRepository,
    private val onlineProgrammeRepository: OnlineProgrammeRepository,
) {
    operator fun invoke(scheduleId: String): Flow<RepositoryResult<Schedule>> = channelFlow {
        launch { abstractRepository.syncAbstractOfSchedule(scheduleId) }
        launch { onlineProgrammeRepository.syncOnlineProgrammeOfSchedule(scheduleId).collect() }
        scheduleRepository.getScheduleFlow(scheduleId).collect { send(it) }
    }
}
