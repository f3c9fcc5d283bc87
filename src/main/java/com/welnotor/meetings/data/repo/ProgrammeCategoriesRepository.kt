/*
 * Maps the group rows of ProgrammeGroupDao to programme models; both methods return cold flows
 * that are recomputed on every DAO emission and keep no state between calls.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.conference.ProgrammeGroupDao
import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.data.toProgrammeCategories
import com.welnotor.meetings.data.toProgrammeGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Programme categories with their groups, as shown in the programme group dialog.
 */
class ProgrammeCategoriesRepository(
    private val programmeGroupDao: ProgrammeGroupDao,
) {

    /**
     * Each emitted group list becomes a whole new category list; asRepositoryResult emits Loading
     * first and, if the DAO flow throws, ends with an Error holding the last list.
     */
    fun getProgrammeCategoriesFlow(): Flow<RepositoryResult<List<ProgrammeCategory>>> =
        programmeGroupDao.getProgrammeGroupsWithCategory()
            .map { it.toProgrammeCategories() }
            .asRepositoryResult()

    /** Emits null while no group has this id. */
    fun getProgrammeGroupFlow(programmeGroupId: String): Flow<ProgrammeGroup?> =
        programmeGroupDao.getProgrammeGroups()
            .map { groups -> groups.firstOrNull { it.id == programmeGroupId }?.toProgrammeGroup() }
}
