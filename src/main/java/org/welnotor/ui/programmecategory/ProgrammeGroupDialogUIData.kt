/*
 * Immutable state of the programme-group dialog: load status, the categories with their groups and
 * whether more than one group may be selected.
 */
package org.welnotor.ui.programmecategory

import com.welnotor.meetings.data.model.programme.ProgrammeCategory

import org.welnotor.ui.common.ContentState

data class ProgrammeGroupDialogUIData(
    val loading: ContentState = ContentState.LOADING,
    val categories: List<ProgrammeCategory> = emptyList(),
    val multiplePgSelectionEnabled: Boolean = false,
)
