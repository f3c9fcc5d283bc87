/*
 * Shows the abstracts of one session programme. The screen collects the view model's state and
 * picks the loaded list, an error with retry, or a loading indicator. The loaded list is one lazy
 * column: a session header, then for each day-and-location group a sticky day header when the day
 * changes, a location row and the group's entries. A floor plan opens with a location id and a
 * floor plan id: the location row uses the first one found among its schedule entries, and each
 * schedule item uses its own.
 */
package org.welnotor.ui.schedule

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.schedule.ScheduleList
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.schedule.SchedulesPerDayAndLocation

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.EmptyListText
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.SquareShape
import org.welnotor.ui.components.StickyHeader
import org.welnotor.ui.components.Tag
import org.welnotor.ui.components.listItems.ScheduleItem
import org.welnotor.ui.components.listItems.ScheduleItemStyle
import org.welnotor.util.toColor
import org.welnotor.util.toReadableDateWithoutYear
import org.welnotor.util.toTime

/**
 * The schedules (abstracts) of one programme of a session, by day and location, with the online
 * programme of that session programme when the server has one. openLoginSheet is accepted for the
 * nav graph; nothing on this screen needs a login.
 */
@Composable
fun SessionScheduleScreen(
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onNavigateToFloorPlan: (String, String) -> Unit,
    model: SessionScheduleViewModel = getViewModel(),
) {
    // scheduleList is read once into a local value, so the null check below can smart-cast it.
    val uiData by model.uiData.collectAsStateWithLifecycle()
    val scheduleList = uiData.scheduleList

    // The title joins the session code and programme name and then trims, so an empty code leaves
    // just the name; until a list arrives it falls back to the abstracts heading.
    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = scheduleList?.let { "${it.sessionCode} ${it.programmeName}".trim() }
                    ?: stringResource(id = R.string.abstracts_of_session),
                onNavigateBack = onBackClick,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // While contentState is LOADING the spinner replaces any list already held, even a
            // stale one.
            when {
                // Stale data known before an error is still shown.
                scheduleList != null && uiData.contentState != ContentState.LOADING -> SessionScheduleLoaded(
                    scheduleList = scheduleList,
                    useDeviceTimeZone = uiData.useDeviceTimeZone,
                    onScheduleItemClicked = onScheduleItemClicked,
                    onNavigateToFloorPlan = onNavigateToFloorPlan,
                )

                uiData.contentState == ContentState.ERROR -> GenericError { model.retryData() }

                else -> GenericLoading()
            }
        }
    }
}

/**
 * The callbacks default to no-ops, so the loaded list can be drawn without navigation.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SessionScheduleLoaded(
    scheduleList: ScheduleList,
    useDeviceTimeZone: Boolean = false,
    onScheduleItemClicked: (String) -> Unit = {},
    onNavigateToFloorPlan: (String, String) -> Unit = { _, _ -> },
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp)
    ) {
        // The session header is an ordinary item, so it scrolls away while the day headers stick.
        item {
            Column(modifier = Modifier.padding(8.dp)) {
                Tag(text = scheduleList.sessionCode)
                DefaultTextTitle(
                    text = scheduleList.sessionName,
                    modifier = Modifier.padding(top = 8.dp)
                )
                // The subtitle is parsed as HTML into styled text; null or blank subtitles are
                // skipped.
                scheduleList.sessionSubtitle?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = AnnotatedString.fromHtml(it),
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // The online programme, polled while this screen is shown.
                listOfNotNull(scheduleList.sessionHtml1, scheduleList.sessionHtml2, scheduleList.sessionHtml3)
                    .filter { it.isNotBlank() }
                    .forEach {
                        // Each non-null, non-blank block becomes its own paragraph. For example,
                        // with only the second block set, exactly one paragraph is shown.
                        Text(
                            text = AnnotatedString.fromHtml(it),
                            modifier = Modifier.padding(top = 8.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
            }
        }
        // With no groups the session header still shows, followed by a single no-abstracts line.
        if (scheduleList.schedulesPerDayAndLocation.isEmpty()) {
            item { EmptyListText(text = stringResource(id = R.string.no_abstracts)) }
        }
        // Day headers depend on the previous group, so groups of the same day must be adjacent.
        // For dayIds A, A, B, A, headers open at indices 0, 2 and 3, and day A gets two headers.
        scheduleList.schedulesPerDayAndLocation.forEachIndexed { index, group ->
            // A day header opens each new day; further locations of that day follow under it.
            if (index == 0 || scheduleList.schedulesPerDayAndLocation[index - 1].dayId != group.dayId) {
                // The index in the key keeps a repeated day id from producing a duplicate key.
                stickyHeader(key = "day-${group.dayId}-$index") {
                    StickyHeader(text = group.date.toReadableDateWithoutYear().ifEmpty { group.date })
                }
            }
            // Location rows are keyed by group index; the entries below have no key and are
            // tracked by position.
            item(key = "location-$index") {
                LocationRow(group = group, onNavigateToFloorPlan = onNavigateToFloorPlan)
            }
            items(group.entries) { entry ->
                ScheduleEntry(
                    entry = entry,
                    useDeviceTimeZone = useDeviceTimeZone,
                    onScheduleItemClicked = onScheduleItemClicked,
                    onNavigateToFloorPlan = onNavigateToFloorPlan,
                )
            }
        }
    }
}

/**
 * The location of a day's entries; it opens the floor plan when the location and a floor plan of
 * its entries are known.
 */
@Composable
private fun LocationRow(
    group: SchedulesPerDayAndLocation,
    onNavigateToFloorPlan: (String, String) -> Unit,
) {
    // Only Schedule entries can supply a floor plan, and the first one with a non-null floorPlanId
    // wins; titles and breaks are ignored.
    val locationId = group.locationId
    val floorPlanId = group.entries.filterIsInstance<ScheduleListElement.Schedule>()
        .firstNotNullOfOrNull { it.floorPlanId }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (locationId != null && floorPlanId != null) {
                    // The row is tappable only when both ids are known; otherwise it is plain
                    // text.
                    Modifier.clickable { onNavigateToFloorPlan(locationId, floorPlanId) }
                } else {
                    Modifier
                }
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A colour square and a 5 dp gap appear only when the group has a floor plan colour.
        group.floorPlanColor?.let {
            SquareShape(it.toColor())
            Spacer(modifier = Modifier.width(5.dp))
        }
        // An empty location falls back to fallbackLocation, and to an empty string when that is
        // null.
        Text(
            text = group.location.ifEmpty { group.fallbackLocation ?: "" },
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Light
        )
    }
}

/**
 * Draws one entry by its type. Only Schedule entries are tappable and followed by a divider;
 * titles and breaks are plain text.
 */
@Composable
private fun ScheduleEntry(
    entry: ScheduleListElement,
    useDeviceTimeZone: Boolean,
    onScheduleItemClicked: (String) -> Unit,
    onNavigateToFloorPlan: (String, String) -> Unit,
) {
    when (entry) {
        is ScheduleListElement.Schedule -> {
            ScheduleItem(
                schedule = entry,
                style = ScheduleItemStyle.NORMAL,
                useDeviceTimeZone = useDeviceTimeZone,
                // An entry without a floor plan does not open one.
                onNavigateToFloorPlan = { locationId, floorPlanId ->
                    floorPlanId?.let { onNavigateToFloorPlan(locationId, it) }
                },
                onClick = onScheduleItemClicked,
            )
            DefaultDivider()
        }

        is ScheduleListElement.PlainTitle -> Text(
            text = entry.text,
            modifier = Modifier.padding(8.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )

        is ScheduleListElement.TimedTitle -> Column(modifier = Modifier.padding(8.dp)) {
            // Both ends go through toTime with the time zone flag. The range is built by plain
            // concatenation, so an end that formats to an empty string leaves a bare dash.
            Text(
                text = "${entry.startTime.toTime(useDeviceTimeZone)}-${entry.endTime.toTime(useDeviceTimeZone)}",
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.labelMedium
            )
            Text(
                text = entry.text,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        is ScheduleListElement.FollowingBreak -> Text(
            text = entry.name,
            modifier = Modifier.padding(8.dp),
            fontStyle = FontStyle.Italic,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
