/*
 * Holds one event row with its programme state and day label, where every column except day may be
 * null.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Generated equality and copy cover all ten properties, including the programme state.
 */
data class SelectPersonalEventsByDay(
    val id: String?,
    val title: String?,
    val description: String?,
    val start: String?,
    val end: String?,
    val dayId: String?,
    val timeClusterId: String?,
    val categoryId: String?,
    val personalProgrammeState: PersonalProgrammeState?,
    val day: String
)
