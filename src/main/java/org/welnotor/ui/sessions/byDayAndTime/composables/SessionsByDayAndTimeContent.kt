/*
 * Renders the day and time tab from plain lists: days holding time slots and their sessions, and a
 * flat list of events matched to a day and slot by id. The chosen day index is kept in saveable
 * state, clamped to the current days, and the tabs and the list both use the clamped value. Each
 * slot becomes a sticky header, then its sessions, then its events. Within one slot, sessions
 * therefore always come before events.
 */
package org.welnotor.ui.sessions.byDayAndTime.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.R
import org.welnotor.ui.components.ConferenceDayTabs
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.EmptyTimeSlot
import org.welnotor.ui.components.StickyHeader
import org.welnotor.ui.components.listItems.SessionItem
import org.welnotor.ui.components.listItems.SessionItemStyle
import org.welnotor.util.toTime

/**
 * One tab per conference day; the chosen day lists its time slots, each under a sticky header
 * with the slot's sessions and the events of that day and slot. A slot with neither shows an
 * empty slot row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SessionsByDayAndTimeContent(
    days: List<ConferenceDay<SessionListElement>>,
    events: List<Event> = emptyList(),
    useDeviceTimeZone: Boolean = false,
    onSessionItemClicked: (String) -> Unit,
) {
    // With no days the message is shown and the function returns before the saveable index is
    // composed, so a saved day choice is dropped while the list is empty.
    if (days.isEmpty()) {
        EmptyTimeSlot(text = stringResource(id = R.string.browse_by_day_and_time_no_entries_today))
        return
    }
    // Tabs write the raw index here; it is read only through the clamp below.
    var selectedDayIndex by rememberSaveable { mutableIntStateOf(0) }
    // A new selection may hold fewer days than the saved index points at.
    val dayIndex = selectedDayIndex.coerceIn(0, days.lastIndex)
    // For example, a saved index of 3 with two days gives dayIndex 1, the last day.
    // selectedDayIndex stays 3 until a tab is tapped.
    val day = days[dayIndex]

    Column(modifier = Modifier.fillMaxSize()) {
        // The tab row highlights the clamped index, so it always agrees with the list shown.
        ConferenceDayTabs(days = days, selectedIndex = dayIndex, onDaySelected = { selectedDayIndex = it })
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .fillMaxSize()
        ) {
            // Events are filtered once for each slot over the whole event list, so the work grows
            // with slots times events.
            day.timeSlots.forEach { timeSlot ->
                val slotEvents = events.filter { it.dayId == day.id && it.timeClusterId == timeSlot.id }
                // The key joins day and slot ids, so slot ids must be unique within a day;
                // LazyColumn rejects duplicate keys.
                stickyHeader(key = "${day.id}-${timeSlot.id}") {
                    StickyHeader(text = timeSlot.label)
                }
                // The empty row appears only when the slot has neither sessions nor events.
                if (timeSlot.sessions.isEmpty() && slotEvents.isEmpty()) {
                    item {
                        EmptyTimeSlot(
                            modifier = Modifier.padding(vertical = 16.dp),
                            text = stringResource(id = R.string.no_sessions)
                        )
                    }
                }
                items(timeSlot.sessions) { session ->
                    Spacer(modifier = Modifier.padding(top = 4.dp))
                    // The date is hidden because the day is already given by the selected tab.
                    SessionItem(
                        session = session,
                        sessionItemStyle = SessionItemStyle.Normal,
                        useDeviceTimeZone = useDeviceTimeZone,
                        showDate = false,
                        onSessionItemClicked = onSessionItemClicked
                    )
                    DefaultDivider()
                }
                // Events are display only; unlike sessions they take no click.
                items(slotEvents) { event ->
                    EventRow(event = event, useDeviceTimeZone = useDeviceTimeZone)
                    DefaultDivider()
                }
            }
        }
    }
}

/**
 * An event of a time slot: its times and title.
 */
@Composable
private fun EventRow(event: Event, useDeviceTimeZone: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp)
    ) {
        // Shown as "start-end", with both times converted by toTime under the same time zone flag
        // as the sessions.
        Text(
            text = "${event.startTime.toTime(useDeviceTimeZone)}-${event.endTime.toTime(useDeviceTimeZone)}",
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = event.title,
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
