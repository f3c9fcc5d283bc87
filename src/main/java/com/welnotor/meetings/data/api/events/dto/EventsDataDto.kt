/*
 * Wraps a revision number with its event list as one serializable payload.
 */
package com.welnotor.meetings.data.api.events.dto

import kotlinx.serialization.Serializable

@Serializable
data class EventsDataDto(
    val revision: Int,
    val events: List<EventDataDto>
)
