/*
 * Holds search limits and text settings decoded by kotlinx.serialization from an API configuration
 * payload.
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key excludedWords fills excludedKeywords; no property has a default, so each must be
 * present when decoding.
 */
@Serializable
data class ApiConfigurationSearchDto(
    val maxResultCount: Int,
    val maxScheduleCountPerSession: Int,
    @SerialName("excludedWords")
    val excludedKeywords: List<String>,
    val scheduleAbstractPrefix: String,
    val minLengthForTextSearch: Int,
    val minLengthForNameSearch: Int,
)
