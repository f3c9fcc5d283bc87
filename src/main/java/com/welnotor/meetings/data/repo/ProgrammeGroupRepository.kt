package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.SelectedProgrammeGroupDao
import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.data.toProgrammeGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The programme groups selected for the programme tab.
 */
class ProgrammeGroupRepository(
    private val selectedProgrammeGroupDao: SelectedProgrammeGroupDao,
) {

    /** The saved selection, or the default group when none is saved. */
    fun getSelectedProgrammeGroups(): Flow<List<ProgrammeGroup>> =
        selectedProgrammeGroupDao.getSelectedProgrammeGroups()
            .map { groups -> groups.map { it.toProgrammeGroup() } }

    suspend fun saveSelectedProgrammeGroups(programmeGroupIds: List<String>) =
        selectedProgrammeGroupDao.saveSelectedProgrammeGroupIds(programmeGroupIds)

    suspend fun hasSingleProgrammeGroup(): Boolean =
        selectedProgrammeGroupDao.hasSingleProgrammeGroup()
}
