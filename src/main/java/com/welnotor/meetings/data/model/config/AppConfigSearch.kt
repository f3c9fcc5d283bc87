/*
 * Holds search limits and settings as an immutable value, where every field defaults to zero or
 * empty.
 */
package com.welnotor.meetings.data.model.config

data class AppConfigSearch(
    val maxResultCount: Int = 0,
    val maxScheduleCountPerSession: Int = 0,
    val excludedWords: List<String> = emptyList(),
    val scheduleAbstractPrefix: String = "",
    val minLengthForTextSearch: Int = 0,
    val minLengthForNameSearch: Int = 0
)
