/*
 * Immutable state of the search screen: the typed text, the load status of its search, the
 * sessions and abstracts found, and the device time zone flag.
 */
package org.welnotor.ui.search

import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.ui.common.ContentState

data class SearchUIData(
    val searchText: String = "",
    val loading: ContentState = ContentState.SUCCESS,
    val sessions: List<SessionListElement> = emptyList(),
    val schedules: List<ScheduleListElement.Schedule> = emptyList(),
    val useDeviceTimeZone: Boolean = false,
)
