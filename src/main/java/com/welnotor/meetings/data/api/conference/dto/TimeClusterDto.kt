/*
 * Serializable record pairing an id and block string with start and end second values.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.Serializable

@Serializable
data class TimeClusterDto(
    val id: String,
    val block: String,
    val startSecond: Long,
    val endSecond: Long
)
