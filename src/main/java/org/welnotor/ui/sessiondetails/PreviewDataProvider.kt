/*
 * Builds a fixed, in-memory Session with nested programme data, so the session-details UI can be
 * shown without a repository. A single SessionProgrammeDay is wrapped into a SessionProgramme,
 * which then fills the session's programme list. Only sessionElement is public.
 */
package org.welnotor.ui.sessiondetails

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.session.Session
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay

object PreviewDataProvider {
    private val sessionProgrammeDay =
        SessionProgrammeDay(
            "2023-02-09T15:37:21.144Z",
            "2023-02-09T15:37:21.001Z",
            "Karlsruhe",
            "1",
            "#FFFFF",
        )

    /**
     * The same day object appears twice in the list, so both entries share one instance.
     */
    private val programmeTypeBlock =
        SessionProgramme(
            "1",
            "Orals",
            listOf(sessionProgrammeDay, sessionProgrammeDay),
        )

    /**
     * Repeats programmeTypeBlock three times, marks the session FAVOURITE and leaves the last
     * three arguments null.
     */
    val sessionElement =
        Session(
            "1",
            "FloorPlan",
            "US2",
            "US2- Arm data",
            "Main of the major changes",
            "Loreal description Loreal description Loreal description Loreal description Loreal description",
            "https://organizer.example/session/46929",
            "Jon wick",
            "Peter Mike",
            "Max Mustermann",
            listOf(programmeTypeBlock, programmeTypeBlock, programmeTypeBlock),
            PersonalProgrammeState.FAVOURITE,
            null,
            null,
            null,
        )
}
