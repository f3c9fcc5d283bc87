/*
 * Holds one whole conference payload decoded with kotlinx.serialization, with the JSON keys
 * "conference" and "programmes" mapped onto renamed properties.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the properties has a default, so decoding fails if any key is missing.
 */
@Serializable
data class ConferenceDto(
    val versionDate: String,
    val revision: Int,
    @SerialName("conference") val details: ConferenceDetailDto,
    @SerialName("programmes") val programmeTypes: List<ProgrammeTypeDto>,
    val floorPlans: List<FloorPlanDto>,
    val conferenceDays: List<ConferenceDayDto>,
    val timeClusters: List<TimeClusterDto>,
    val programmeCategories: List<ProgrammeCategoryDto>,
    val programmeGroups: List<ProgrammeGroupDto>,
)
