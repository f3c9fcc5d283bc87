package org.welnotor.ui.sessions

import com.welnotor.meetings.data.model.programme.ProgrammeGroup

/**
 * This data class holds the data used to update the UI of the Sessions screen.
 */
data class SessionTabsUIData(

    /**
     * This parameter indicates if the programme selection dialog is visible or not.
     */
    val programmeSelectionDialogVisibility: Boolean = false,

    /**
     * This parameter holds the list of the temporarily selected programme groups.
     */
    val tempSelectedProgrammeGroups: List<ProgrammeGroup> = listOf(),

    /**
     * This parameter holds the list of the selected programme groups.
     */
    val selectedProgrammeGroups: List<ProgrammeGroup> = listOf(),

    /**
     * This parameter indicates if the programme selection on the top bar should
     * be visible or not.
     */
    val shouldProgrammeSelectionOnTopBarBeVisible: Boolean? = null
)
