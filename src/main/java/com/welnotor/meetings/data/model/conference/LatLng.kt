/*
 * Serializable latitude and longitude pair, used as the optional coordinates inside
 * ConferenceLocation.
 */
package com.welnotor.meetings.data.model.conference

import kotlinx.serialization.Serializable

@Serializable
data class LatLng(
    val latitude: Double,
    val longitude: Double,
)
