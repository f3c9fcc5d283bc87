/*
 * Deleted sessions, schedule blocks and schedules, each given as a required list of strings.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionDeletedDto(
    val sessions: List<String>,
    val scheduleBlocks: List<String>,
    val schedules: List<String>
)
