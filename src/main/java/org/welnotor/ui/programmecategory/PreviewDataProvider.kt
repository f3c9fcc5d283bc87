/*
 * Fixed programme categories for the dialog previews.
 */
package org.welnotor.ui.programmecategory

import com.welnotor.meetings.data.model.programme.ProgrammeCategory
import com.welnotor.meetings.data.model.programme.ProgrammeGroup

/**
 * Fixed in-memory values that nothing updates, so dialog previews need no view model or
 * repository.
 */
object PreviewDataProvider {
    private val programmeGroups = listOf(
        ProgrammeGroup("1", "1", "Geodesy", "G", null, 1, false, null),
        ProgrammeGroup("2", "1", "Geodynamics", "GD", null, 2, false, null),
    )

    /**
     * Two categories, so previews show more than one category with its groups.
     */
    val programmeCategoryList = listOf(
        ProgrammeCategory("1", "Disciplines", 1, programmeGroups),
        ProgrammeCategory("2", "", 2, listOf(ProgrammeGroup("3", "2", "Events", null, null, 3, true, null))),
    )
}
