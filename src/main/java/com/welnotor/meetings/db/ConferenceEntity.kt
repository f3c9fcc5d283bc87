package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter
import com.welnotor.meetings.data.model.conference.ConferenceLocation

/**
 * location may be null; it is stored as text through the adapter.
 */
data class ConferenceEntity(
    val revision: Int,
    val fullName: String,
    val shortName: String,
    val location: ConferenceLocation?,
) {
    /**
     * revision is an Int stored as a Long column; location is a ConferenceLocation stored as a
     * String.
     */
    class Adapter(
        val revisionAdapter: ColumnAdapter<Int, Long>,
        val locationAdapter: ColumnAdapter<ConferenceLocation, String>,
    )
}
