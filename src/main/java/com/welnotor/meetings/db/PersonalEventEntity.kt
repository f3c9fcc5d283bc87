/*
 * Holds one personal event row, where personalProgrammeState is stored as a String and converted
 * through the adapter supplied in Adapter.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter
import com.welnotor.meetings.data.model.PersonalProgrammeState

public data class PersonalEventEntity(
    public val eventId: String,
    public val personalProgrammeState: PersonalProgrammeState,
) {
    public class Adapter(
        public val personalProgrammeStateAdapter: ColumnAdapter<PersonalProgrammeState, String>,
    )
}
