package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Main field holding a conference location and other metadata.
 */
@Serializable
data class ConferenceDetailDto(
    @SerialName("conferenceLocation")
    val location: ConferenceLocationDto,
    @SerialName("conferenceFullName")
    val fullName: String,
    @SerialName("conferenceShortName")
    val shortName: String
)
