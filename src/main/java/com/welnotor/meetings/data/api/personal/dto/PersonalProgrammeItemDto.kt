package com.welnotor.meetings.data.api.personal.dto

import kotlinx.serialization.Serializable

/**
 * A model used to represent an item of a personal programme from the API.
 */
@Serializable
data class PersonalProgrammeItemDto(
    val id: String,
    val state: Int
) {

}
