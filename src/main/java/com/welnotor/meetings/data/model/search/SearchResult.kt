/*
 * Carries two lists: entries limited to the ScheduleListElement.Schedule subtype, and session list
 * elements.
 */
package com.welnotor.meetings.data.model.search

import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement

data class SearchResult(
	val schedules: List<ScheduleListElement.Schedule>,
	val sessions: List<SessionListElement>
)
