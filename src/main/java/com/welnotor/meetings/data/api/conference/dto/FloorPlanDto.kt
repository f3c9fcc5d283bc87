/*
 * Serializable floor plan record; icon, url and visible may be missing from decoded input and then
 * become null or false.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.Serializable

@Serializable
data class FloorPlanDto(
    val id: String,
    val name: String,
    val color: String,
    val icon: String? = null,
    val url: String? = null,
    val hash: String,
    val sortOrder: Int,
    val visible: Boolean = false,
)
