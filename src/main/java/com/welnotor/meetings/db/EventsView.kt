/*
 * Holds one event as read-only values; only categoryId and personalProgrammeState may be null.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

data class EventsView (
    val id: String,
    val title: String,
    val description: String,
    val start: String,
    val end: String,
    val dayId: String,
    val timeClusterId: String,
    val categoryId: String?,
    val personalProgrammeState: PersonalProgrammeState?
)
