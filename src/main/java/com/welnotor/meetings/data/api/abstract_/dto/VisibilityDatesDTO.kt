/*
 * Carries a start and end value as plain, unparsed strings.
 */
package com.welnotor.meetings.data.api.abstract_.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name spells the package without its trailing underscore.
 */
@Serializable
@SerialName("com.welnotor.meetings.data.api.abstract.dto.VisibilityDatesDTO")
data class VisibilityDatesDTO(
    val start: String,
    val end: String,
)
