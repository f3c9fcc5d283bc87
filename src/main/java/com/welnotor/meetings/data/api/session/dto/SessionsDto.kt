/*
 * Holds one session record decoded with kotlinx.serialization, mapping the JSON keys to clearer
 * Kotlin property names through SerialName, while programmeGroupPositions goes through
 * SessionPositionSerializer into a SessionPositionDto.
 */
package com.welnotor.meetings.data.api.session.dto

import com.welnotor.meetings.data.api.session.SessionPositionSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the nullable properties with null defaults may be missing from the JSON; any other key that
 * is missing makes decoding throw.
 */
@Serializable
data class SessionsDto(
    @SerialName("id")
    val sessionId: String,
    @SerialName("code")
    val sessionCode: String,
    @SerialName("codeShort")
    val sessionShortCode: String,
    val subtitle: String? = null,
    @SerialName("name")
    val sessionName: String,
    @SerialName("description")
    val sessionDescription: String? = null,
    @SerialName("detailsURL")
    val sessionDetailUrl: String,
    @SerialName("programmeGroupIds")
    val sessionProgrammeGroupIds: List<String>,
    @SerialName("programmeGroupPositions")
    @Serializable(with = SessionPositionSerializer::class)
    val sessionPositions: SessionPositionDto,
    val overallPosition: Int,
    @SerialName("msos")
    val mainSessionOrganizer: String? = null,
    @SerialName("dsos")
    val deputySessionOrganizer: String? = null,
    val speakers: String? = null,
)
