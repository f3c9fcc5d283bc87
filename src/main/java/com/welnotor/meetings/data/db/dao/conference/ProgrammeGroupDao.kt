package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.data.db.dao.asListFlow
import com.welnotor.meetings.db.JoinByCategory
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import kotlinx.coroutines.flow.Flow

/**
 * Reads of the programme groups and their categories.
 */
class ProgrammeGroupDao(
    private val queries: ProgrammeGroupTableQueries,
) {

    /** Every group with its category, by category then group sort order. */
    fun getProgrammeGroupsWithCategory(): Flow<List<JoinByCategory>> =
        queries.joinByCategory().asListFlow()

    fun getProgrammeGroups(): Flow<List<ProgrammeGroupEntity>> =
        queries.selectAll().asListFlow()
}
