/*
 * Serializable payload carrying lists of sessions, schedule blocks and schedules together in one
 * object.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionUpdatedDto(
    val sessions: List<SessionsDto>,
    val scheduleBlocks: List<SessionScheduleBlocksDto>,
    val schedules: List<SchedulesDto>,
)
