/*
 * Decoded change set for one programme revision, with the JSON keys updated, deleted and added
 * mapped to differently named properties.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key is required, since no property has a default.
 */
@Serializable
data class SessionDataDto(
    @SerialName(value = "programmeRevision") val revision: Int,
    val timestamp: String,
    @SerialName(value = "updated") val updateSessionData: SessionUpdatedDto,
    @SerialName(value = "deleted") val deletedSessionData: SessionDeletedDto,
    @SerialName(value = "added") val addedSessionData: SessionUpdatedDto,
)
