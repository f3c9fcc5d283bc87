/*
 * Serializable conference venue record where the coordinates and every address field may be null,
 * but the time zone string is required.
 */
package com.welnotor.meetings.data.model.conference

import kotlinx.serialization.Serializable

@Serializable
data class ConferenceLocation(
    val location: LatLng?,
    val name: String?,
    val street: String?,
    val zipCode: String?,
    val country: String?,
    val city: String?,
    val locationUrl: String?,
    val timeZone: String,
)
