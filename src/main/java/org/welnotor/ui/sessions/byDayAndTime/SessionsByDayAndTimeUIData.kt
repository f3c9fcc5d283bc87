/*
 * Immutable screen state of the by-day-and-time tab: load status, the days with their time slots
 * and sessions, the events shown in those slots, and the device time zone flag.
 */
package org.welnotor.ui.sessions.byDayAndTime

import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.ui.common.ContentState

data class SessionsByDayAndTimeUIData(
    val loading: ContentState = ContentState.LOADING,
    val days: List<ConferenceDay<SessionListElement>> = emptyList(),
    val events: List<Event> = emptyList(),
    val useDeviceTimeZone: Boolean = false
)
