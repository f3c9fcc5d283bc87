/*
 * Serializable supplement record with id, revision, registration flag, nested URLs and visibility
 * dates; the optional thumbnail maps to the key thumbNail.
 */
package com.welnotor.meetings.data.api.abstract_.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welnotor.meetings.data.api.abstract.dto.SupplementDto")
data class SupplementDto(
    val id: Int,
    val revision: Int,
    @SerialName("thumbNail") val thumbnail: String? = null,
    val requiresRegistration: Boolean,
    val supplements: SupplementUrlsDto,
    val visibilityDates: VisibilityDatesDTO,
)
