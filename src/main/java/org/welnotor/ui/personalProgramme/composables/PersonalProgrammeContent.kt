/*
 * Renders the personal programme as day tabs over a lazy list of the chosen day's time slots, and
 * maps each list element by its type to a session row, a schedule row or a plain text row. The
 * chosen tab index is kept in rememberSaveable state and clamped to the current days on every
 * composition, so a shorter programme after a sync cannot index past its end. Clicks leave through
 * three callbacks: one for sessions, one for schedules and timed titles, and one for personal
 * appointments.
 */
package org.welnotor.ui.personalProgramme.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.personal.PersonalProgrammeListElement

import org.welnotor.ui.components.ConferenceDayTabs
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.EmptyTimeSlot
import org.welnotor.ui.components.StickyHeader
import org.welnotor.ui.components.listItems.ScheduleItem
import org.welnotor.ui.components.listItems.SessionItem
import org.welnotor.util.formattedSessionTime
import org.welnotor.util.toTime
import org.welnotor.util.toTimeOnly

/**
 * One tab per conference day; the chosen day lists its personal items under a sticky header per
 * start time. initialDayIndex (today) is only read when the tabs are first shown.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonalProgrammeContent(
    days: List<ConferenceDay<PersonalProgrammeListElement>>,
    initialDayIndex: Int? = null,
    useDeviceTimeZone: Boolean = false,
    onSessionItemClicked: (String) -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onPersonalAppointmentClicked: (String) -> Unit,
) {
    // This return must come before the index is clamped. With no days, coerceIn(0, lastIndex)
    // becomes coerceIn(0, -1), which throws because the maximum is below the minimum.
    if (days.isEmpty()) {
        EmptyTimeSlot()
        return
    }
    // The lambda runs only when the state is first created, so a later initialDayIndex is ignored.
    // The saved value also survives configuration changes.
    var selectedDayIndex by rememberSaveable { mutableIntStateOf(initialDayIndex ?: 0) }
    // Example: a saved index of 4 with three days shows day 2. The stored index stays 4 until the
    // user picks a tab.
    val dayIndex = selectedDayIndex.coerceIn(0, days.lastIndex)
    val day = days[dayIndex]

    Column(modifier = Modifier.fillMaxSize()) {
        // The tabs get the clamped index, and a tap stores the tapped index as the new selection.
        ConferenceDayTabs(days = days, selectedIndex = dayIndex, onDaySelected = { selectedDayIndex = it })
        if (day.timeSlots.isEmpty()) {
            EmptyTimeSlot()
        } else {
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .fillMaxSize()
            ) {
                // Each slot's sticky header is keyed by its id. Compose rejects duplicate keys in
                // one lazy list, so slot ids must be unique within a day.
                day.timeSlots.forEach { timeSlot ->
                    stickyHeader(key = timeSlot.id) {
                        // Falls back in turn to toTimeOnly and then to the raw label whenever the
                        // previous formatter returns an empty string.
                        StickyHeader(
                            text = timeSlot.label.toTime(useDeviceTimeZone)
                                .ifEmpty { timeSlot.label.toTimeOnly(useDeviceTimeZone) }.ifEmpty { timeSlot.label }
                        )
                    }
                    // Items carry no key, so they are tracked by position. A divider follows every
                    // item, the last one included.
                    items(timeSlot.sessions) { element ->
                        PersonalProgrammeItem(
                            element = element,
                            useDeviceTimeZone = useDeviceTimeZone,
                            onSessionItemClicked = onSessionItemClicked,
                            onScheduleItemClicked = onScheduleItemClicked,
                            onPersonalAppointmentClicked = onPersonalAppointmentClicked,
                        )
                        DefaultDivider()
                    }
                }
            }
        }
    }
}

/**
 * One personal item: sessions and abstracts as their list rows, the rest as a simple row. Events
 * have no details screen, so only they are not clickable.
 */
@Composable
fun PersonalProgrammeItem(
    element: PersonalProgrammeListElement,
    useDeviceTimeZone: Boolean = false,
    onSessionItemClicked: (String) -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onPersonalAppointmentClicked: (String) -> Unit,
) {
    // Only the timed-title and event rows use this range. Session and schedule rows format their
    // own times, and appointments build theirs below.
    val time = formattedSessionTime(element.startTime, element.endTime, useDeviceTimeZone)
    when (element) {
        is PersonalProgrammeListElement.PersonalSession -> SessionItem(
            session = element.session,
            useDeviceTimeZone = useDeviceTimeZone,
            onSessionItemClicked = onSessionItemClicked,
        )

        is PersonalProgrammeListElement.PersonalSchedule -> ScheduleItem(
            schedule = element.schedule,
            useDeviceTimeZone = useDeviceTimeZone,
            onClick = onScheduleItemClicked,
        )

        is PersonalProgrammeListElement.PersonalTimedTitle -> PersonalRow(
            time = time,
            title = element.timedTitle.text,
            subtitle = element.timedTitle.location,
            onClick = { onScheduleItemClicked(element.timedTitle.id) },
        )

        is PersonalProgrammeListElement.PersonalEvent -> PersonalRow(
            time = time,
            title = element.event.title,
            subtitle = element.event.description.takeIf { it.isNotBlank() },
        )

        is PersonalProgrammeListElement.PersonalAppointment -> PersonalRow(
            time = "${element.startTime.toTimeOnly(useDeviceTimeZone)}-${element.endTime.toTimeOnly(useDeviceTimeZone)}",
            title = element.title,
            subtitle = element.location,
            onClick = { onPersonalAppointmentClicked(element.id) },
        )
    }
}

/**
 * Three stacked texts: the time, a bold title and an optional subtitle. Because clickable comes
 * before padding, the padding is part of the touch area; with no onClick the row does not react to
 * taps.
 */
@Composable
private fun PersonalRow(
    time: String,
    title: String,
    subtitle: String?,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 8.dp, vertical = 8.dp)
    ) {
        Text(
            text = time,
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = title,
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        // Null and whitespace-only subtitles both leave out the third line.
        subtitle?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
