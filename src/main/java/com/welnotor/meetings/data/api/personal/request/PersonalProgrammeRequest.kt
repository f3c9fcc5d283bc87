package com.welnotor.meetings.data.api.personal.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model used to represent a personal programme request to the API.
 */
@Serializable
data class PersonalProgrammeRequest(
    @SerialName("session")
    val personalSessions: List<PersonalProgrammeItemRequest>,
    @SerialName("abstract")
    val personalSchedules: List<PersonalProgrammeItemRequest>,
    @SerialName("events")
    val personalEvents: List<PersonalProgrammeItemRequest>
) {

}
