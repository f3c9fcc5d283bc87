package com.welnotor.meetings.data.model.programme

/**
 * A programme category, containing the programme groups that belong to it.
 */

data class ProgrammeCategory(
    val id: String,
    val name: String,
    val sortOrder: Int,
    val programmeGroups: List<ProgrammeGroup>
)
