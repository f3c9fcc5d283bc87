/*
 * Holds one schedule block of a session as decoded by kotlinx.serialization, mapping the JSON keys
 * onto Kotlin property names and keeping every time and day as an unparsed string.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default must appear in the input or decoding throws; missing attendance
 * times, floor, following break and location ID become null, and a missing chairperson becomes an
 * empty list.
 */
@Serializable
data class SessionScheduleBlocksDto(
    @SerialName("scheduleBlockID")
    val id: String,
    @SerialName("sessionID")
    val sessionId: String,
    @SerialName("programmeID")
    val sessionProgrammeId: String,
    @SerialName("starttime")
    val sessionStartTime: String,
    @SerialName("endtime")
    val sessionEndTime: String,
    @SerialName("starttimeAttendance")
    val startTimeAttendance: String? = null,
    @SerialName("endtimeAttendance")
    val endTimeAttendance: String? = null,
    @SerialName("floorID")
    val sessionFloorId: String? = null,
    @SerialName("timeClusterID")
    val timeClusterId: String,
    val sortOrder: Long,
    @SerialName("day")
    val sessionDay: String,
    @SerialName("location")
    val sessionLocation: String,
    val chairperson: List<String> = emptyList(),
    val followingBreak: String? = null,
    val displayNumberMin: Int,
    val displayNumberMax: Int,
    @SerialName("locationID")
    val locationId: Int? = null
)
