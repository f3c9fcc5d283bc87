/*
 * Serializable DTO mapping each programme group key string to an integer position.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionPositionDto(
    val positionByProgrammeGroup: Map<String, Int>,
)
