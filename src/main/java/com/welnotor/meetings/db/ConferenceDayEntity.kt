package com.welnotor.meetings.db

/**
 * isMainDay is null when a row was stored with an explicit NULL; the column DEFAULT 0 (false) only
 * applies when an insert leaves it out.
 */
data class ConferenceDayEntity(
    val id: String,
    val day: String,
    val isMainDay: Boolean?,
)
