/*
 * One session's personal programme state, keyed by the session's id.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter
import com.welnotor.meetings.data.model.PersonalProgrammeState

data class PersonalSessionEntity(
    val sessionId: String,
    val personalProgrammeState: PersonalProgrammeState,
) {
    /**
     * personalProgrammeState is stored as a String column.
     */
    class Adapter(
        val personalProgrammeStateAdapter: ColumnAdapter<PersonalProgrammeState, String>,
    )
}
