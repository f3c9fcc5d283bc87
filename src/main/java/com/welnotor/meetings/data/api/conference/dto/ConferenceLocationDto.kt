package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.Serializable

/**
 * lat, long and timezone have no defaults, so decoding fails if any is absent; the text fields
 * may be missing and decode as null.
 */
@Serializable
data class ConferenceLocationDto(
    val lat: Double,
    val long: Double,
    val name: String? = null,
    val street: String? = null,
    val zipCode: String? = null,
    val country: String? = null,
    val city: String? = null,
    val locationUrl: String? = null,
    val timezone: String,
)
