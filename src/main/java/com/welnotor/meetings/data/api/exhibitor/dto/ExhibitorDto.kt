/*
 * Holds one revision's exhibitor changes as decoded from JSON.
 */
package com.welnotor.meetings.data.api.exhibitor.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys added, updated and deleted map to these properties, and deletions carry only ids.
 */
@Serializable
data class ExhibitorDto(
    val revision: Int,
    @SerialName("updated")
    val updatedExhibitors: List<ExhibitorDataDto>,
    @SerialName("deleted")
    val deletedExhibitorIds: List<Int>,
    @SerialName("added")
    val addedExhibitors: List<ExhibitorDataDto>
)
