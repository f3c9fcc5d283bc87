/*
 * Holds one result row that pairs a day and time block with event and category columns, all
 * strings except the programme state and integer sort order.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Names ending in an underscore repeat an earlier name, so dayId_ and dayId, id_ and id, and
 * categoryId_ and categoryId are stored separately and never compared.
 */
data class SelectEventsByDayAndTime(
    val dayId: String,
    val timeId: String,
    val day: String,
    val timeClusterBlock: String,
    val id: String?,
    val title: String?,
    val description: String?,
    val start: String?,
    val end: String?,
    val dayId_: String?,
    val timeClusterId: String?,
    val categoryId: String?,
    val personalProgrammeState: PersonalProgrammeState?,
    val id_: String,
    val categoryId_: String,
    val code: String?,
    val name: String,
    val parent: String?,
    val sortOrder: Int,
    val eventCategoryId: String?,
    val url: String?
)
