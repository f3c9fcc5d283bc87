package com.welnotor.meetings.data.db.dao

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The programme groups the user picked for the programme tab, saved in preferences.
 */
class SelectedProgrammeGroupDao(
    private val dataStore: DataStore<Preferences>,
    private val programmeGroupTableQueries: ProgrammeGroupTableQueries,
) {

    /**
     * The saved groups that still exist, by sort order. When none is saved, or none of the saved
     * ones exists any more, the first top-level group (no parent) is given instead.
     */
    fun getSelectedProgrammeGroups(): Flow<List<ProgrammeGroupEntity>> =
        combine(
            dataStore.data.map { it[SELECTED_PROGRAMME_GROUP_IDS] }.distinctUntilChanged(),
            programmeGroupTableQueries.selectAll().asListFlow()
        ) { savedIds, groups ->
            val sorted = groups.sortedBy { it.sortOrder }
            val selected = savedIds?.let { ids -> sorted.filter { it.id in ids } }.orEmpty()
            selected.ifEmpty { defaultSelection(sorted) }
        }

    suspend fun saveSelectedProgrammeGroupIds(programmeGroupIds: List<String>) {
        dataStore.edit { it[SELECTED_PROGRAMME_GROUP_IDS] = programmeGroupIds.toSet() }
    }

    /** True when there are no more than one top-level programme group. */
    suspend fun hasSingleProgrammeGroup(): Boolean = withContext(Dispatchers.IO) {
        programmeGroupTableQueries.selectAll().executeAsList().count { it.parent == null } <= 1
    }

    private fun defaultSelection(sorted: List<ProgrammeGroupEntity>): List<ProgrammeGroupEntity> =
        listOfNotNull(sorted.firstOrNull { it.parent == null } ?: sorted.firstOrNull())

    companion object {
        /** DataStore key of the saved programme group ids. */
        val SELECTED_PROGRAMME_GROUP_IDS = stringSetPreferencesKey("selected_programme_group_ids")
    }
}
