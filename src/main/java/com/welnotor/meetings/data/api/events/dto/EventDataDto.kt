/*
 * Holds one event decoded by kotlinx.serialization; every field is required except categoryId,
 * which becomes null when absent.
 */
package com.welnotor.meetings.data.api.events.dto

import kotlinx.serialization.Serializable

@Serializable
data class EventDataDto(
    val id: String,
    val title: String,
    val description: String,
    val start: String,
    val end: String,
    val timeClusterId: String,
    val dayId: String,
    val categoryId: String? = null
)
