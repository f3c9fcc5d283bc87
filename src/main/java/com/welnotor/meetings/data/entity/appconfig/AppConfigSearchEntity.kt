/*
 * Holds search limits, excluded words and a schedule abstract prefix as one immutable,
 * serializable value.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing.
 */
@Serializable
data class AppConfigSearchEntity(
    val maxResultCount: Int,
    val maxScheduleCountPerSession: Int,
    val excludedWords: List<String>,
    val scheduleAbstractPrefix: String,
    val minLengthForTextSearch: Int,
    val minLengthForNameSearch: Int,
)
