/*
 * Holds one navigation entry decoded by kotlinx.serialization, with the JSON keys FAicon and
 * FAunicode mapped to camelCase properties.
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Label, id and FAicon must be present; the other keys fall back to their defaults when missing.
 */
@Serializable
data class ApiConfigurationNavigationDataDto(
    val label: String,
    val id: String,
    @SerialName("FAicon") val faIcon: String,
    @SerialName("FAunicode") val faUnicode: String = "",
    val html: String? = null,
    val isRestricted: Boolean = false,
)
