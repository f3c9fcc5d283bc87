package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.Serializable

/**
 * Day of sessions
 */
@Serializable
data class ConferenceDayDto(
    val id: String,
    val day: String,
    val isMainDay: Boolean = false
)
