/*
 * Holds one schedule entry of a session as decoded by kotlinx.serialization, linking it to a
 * session, a schedule block and, optionally, an abstract and its authors.
 */
package com.welnotor.meetings.data.api.session.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys with defaults, such as the times or abstractIsWithdrawn, may be missing from the input. A
 * missing title, sortOrder, isPresentation or abstractAuthorIds makes decoding fail.
 */
@Serializable
data class SchedulesDto(
    val id: String,

    @SerialName("sessionID")
    val sessionId: String,

    @SerialName("scheduleBlockID")
    val scheduleBlockId: String,

    val sortOrder: Long,

    @SerialName("forPP")
    val isForPp: Boolean,

    val startTime: String? = null,
    val endTime: String? = null,
    val startTimeAttendance: String? = null,
    val endTimeAttendance: String? = null,

    val isPresentation: Boolean,

    val title: String,
    val subtitle: String? = null,
    val abstractNumber: String? = null,

    @SerialName("abstractAuthorIDs")
    val abstractAuthorIds: List<String>,

    val abstractIsWithdrawn: Boolean = false,

    @SerialName("abstractPresentingAuthorID")
    val abstractPresentingAuthorId: String? = null,

    val abstractDisplayNumber: String? = null,

    @SerialName("abstractID")
    val abstractID: String? = null,

    val abstractRevision: Int? = null
)
