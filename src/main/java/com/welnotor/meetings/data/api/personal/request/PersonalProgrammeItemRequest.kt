package com.welnotor.meetings.data.api.personal.request

import kotlinx.serialization.Serializable

/**
 * A model used to represent an item in a personal programme request to the API.
 */
@Serializable
data class PersonalProgrammeItemRequest(
    val id: String,
    val state: Int
) {

}
