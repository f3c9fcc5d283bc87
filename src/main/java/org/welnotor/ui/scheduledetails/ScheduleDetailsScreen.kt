/*
 * Draws the detail screen of one schedule entry from the state of ScheduleDetailViewModel and
 * picks the loaded content, an error with retry, or a loading indicator. ScheduleDetailsLoaded
 * lays the entry out top to bottom in one scrolling column, and ScheduleTimeAndLocation adds its
 * date, times and location row. Neither of them holds state: every tap goes back out through a
 * lambda. Navigation goes to the caller, sharing goes to the system share chooser, and the
 * personal programme toggle goes to the view model only after a check for a logged-in user.
 */
package org.welnotor.ui.scheduledetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.schedule.Schedule
import com.welnotor.meetings.domain.GetLoggedInUserUseCase

import org.koin.androidx.compose.getViewModel
import org.koin.compose.koinInject
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.SquareShape
import org.welnotor.ui.components.Tag
import org.welnotor.ui.components.listItems.AuthorData
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.PersonalProgrammeShareRow
import org.welnotor.util.highlightSearchText
import org.welnotor.util.openShareChooser
import org.welnotor.util.toColor
import org.welnotor.util.toReadableDateWithoutYear
import org.welnotor.util.toTime

/**
 * Details of one schedule entry (abstract). Adding it to the personal programme needs a
 * logged-in user, otherwise the login sheet is opened. Its location opens the floor plan and its
 * session code opens the session.
 */
@Composable
fun ScheduleDetailsScreen(
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onNavigateToSession: (String) -> Unit,
    onNavigateToFloorPlan: (String, String) -> Unit,
    model: ScheduleDetailViewModel = getViewModel(),
    getLoggedInUserUseCase: GetLoggedInUserUseCase = koinInject(),
) {
    val uiData by model.uiData.collectAsStateWithLifecycle()
    // The flow is remembered per use case, so it is not rebuilt on each recomposition; with the
    // null initial value, a tap made before the first emission counts as logged out and opens the
    // login sheet.
    val loggedInUser by remember(getLoggedInUserUseCase) { getLoggedInUserUseCase() }
        .collectAsStateWithLifecycle(initialValue = null)
    // Read here in composition, because a CompositionLocal cannot be read inside the click lambda
    // that later uses it for the share chooser.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(id = R.string.abstract_details),
                onNavigateBack = onBackClick,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Copied into a local so that the null check in the first branch smart-casts it; the
            // delegated uiData property cannot be smart-cast.
            val schedule = uiData.schedule
            // The order of the branches decides the outcome. While LOADING, a spinner shows even
            // if a schedule is known. ERROR with a schedule shows the content, and ERROR without
            // one shows the error. SUCCESS with a null schedule falls through to the spinner.
            when {
                // Stale data known before an error is still shown.
                schedule != null && uiData.state != ContentState.LOADING -> ScheduleDetailsLoaded(
                    schedule = schedule,
                    useDeviceTimeZone = uiData.useDeviceTimezone,
                    sessionId = uiData.sessionId,
                    onTogglePersonalProgramme = {
                        if (loggedInUser != null) {
                            // Reached only when a user has been emitted, so the view model never
                            // toggles for a logged-out user.
                            model.togglePersonalProgrammeSchedule()
                        } else {
                            // The entry is left unchanged; nothing is toggled once the login sheet
                            // closes.
                            openLoginSheet()
                        }
                    },
                    onShareClick = { shareUrl -> context.openShareChooser(shareUrl) },
                    onNavigateToSession = onNavigateToSession,
                    onNavigateToFloorPlan = onNavigateToFloorPlan,
                )

                // Only reached when there is no schedule to show, so the error replaces the whole
                // body.
                uiData.state == ContentState.ERROR -> GenericError { model.retryData() }

                else -> GenericLoading()
            }
        }
    }
}

/**
 * Lays out a loaded entry in a padded, scrolling column with 8 dp between children. It gets all
 * its data from the schedule and the flags passed in, and it sends every action out through the
 * lambdas. Each one defaults to doing nothing, so the function can be called with only a schedule.
 */
@Composable
fun ScheduleDetailsLoaded(
    schedule: Schedule,
    useDeviceTimeZone: Boolean = false,
    sessionId: String? = null,
    onTogglePersonalProgramme: () -> Unit = {},
    onShareClick: (String) -> Unit = {},
    onNavigateToSession: (String) -> Unit = {},
    onNavigateToFloorPlan: (String, String) -> Unit = { _, _ -> },
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The tag and the programme type name are both optional, so this row can end up empty; the
        // spacer is added only together with the tag.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The display number, else the abstract number, e.g. "EPSC2024-12".
            (schedule.abstractDisplayNumber ?: schedule.abstractNumber)?.let {
                Tag(text = it)
                Spacer(modifier = Modifier.width(8.dp))
            }
            schedule.programmeTypeName?.let {
                Text(text = it, style = MaterialTheme.typography.labelMedium)
            }
        }

        // A withdrawn abstract gets the red "withdrawn" mark after its title.
        Text(
            text = highlightSearchText(
                resultText = schedule.title,
                withdrawString = stringResource(id = R.string.withdrawn),
                isWithdrawn = schedule.abstractIsWithdrawn,
            ).toAnnotatedString(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // Blank subtitles are skipped, so no empty text line takes up space; the non-blank ones
        // are parsed from HTML into styled text.
        schedule.subtitleHTML?.takeIf { it.isNotBlank() }?.let {
            Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium)
        }

        // The presenting author is marked inside the author list.
        AuthorData(
            authors = schedule.authorNames.takeIf { it.isNotBlank() },
            presentingAuthor = schedule.presentingAuthorName
        )

        // Shows the time range only when the entry has both a start and an end, and shows the
        // location row only when the location is not blank.
        ScheduleTimeAndLocation(schedule, useDeviceTimeZone, onNavigateToFloorPlan)

        // The personal programme state and the share url come straight from the schedule; the
        // toggle and the share tap go back to the callers of this function.
        PersonalProgrammeShareRow(
            personalProgrammeState = schedule.personalProgrammeState,
            shareUrl = schedule.shareUrl,
            shareLabel = stringResource(id = R.string.share_abstract),
            onTogglePersonalProgramme = onTogglePersonalProgramme,
            onShareClick = onShareClick,
        )

        // Opens the session the entry belongs to; hidden while its id is unknown.
        sessionId?.takeIf { it.isNotEmpty() }?.let { id ->
            TextButton(onClick = { onNavigateToSession(id) }) {
                // The label is the localized "navigate to session" text followed by a space and
                // the entry's session code.
                Text(text = "${stringResource(id = R.string.navigate_to_session)} ${schedule.sessionCode}")
            }
        }

        // The online programme, when the server has one for this entry.
        listOfNotNull(schedule.html1, schedule.html2, schedule.html3)
            .filter { it.isNotBlank() }
            .forEach { Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium) }

        // The divider and the "abstract content" heading appear only together with a non-blank
        // abstract body, so an entry without an abstract ends at the online programme.
        schedule.abstractHTML?.takeIf { it.isNotBlank() }?.let {
            DefaultDivider()
            Text(
                text = stringResource(id = R.string.abstract_content),
                style = MaterialTheme.typography.bodySmall
            )
            Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Date, times and location of the entry; the location opens its floor plan when it has one.
 */
@Composable
private fun ScheduleTimeAndLocation(
    schedule: Schedule,
    useDeviceTimeZone: Boolean,
    onNavigateToFloorPlan: (String, String) -> Unit,
) {
    // Both ends of the range must be present. Otherwise the whole time line is left out rather
    // than showing half of a range.
    val start = schedule.startTime
    val end = schedule.endTime
    if (start != null && end != null) {
        // Formatted as "<date without year>, <start>-<end>". All three parts use the same time
        // zone flag, so the date and the times always agree.
        Text(
            text = "${start.toReadableDateWithoutYear(useDeviceTimeZone)}, " +
                    "${start.toTime(useDeviceTimeZone)}-${end.toTime(useDeviceTimeZone)}",
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Light
        )
    }
    // A blank location hides the whole row, including the colour square, even when the entry has a
    // floor plan.
    if (schedule.location.isNotBlank()) {
        // Kept in a local so that the click lambda captures a non-null String for the floor plan
        // id.
        val floorPlanId = schedule.floorPlanId
        Row(
            modifier = if (floorPlanId != null) {
                // The row becomes clickable only when a floor plan exists. The tap passes the
                // location id first and then the floor plan id.
                Modifier.clickable { onNavigateToFloorPlan(schedule.locationId, floorPlanId) }
            } else {
                Modifier
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The colour square and its 5 dp gap appear only when the entry has a floor plan
            // colour.
            schedule.floorPlanColor?.let {
                SquareShape(it.toColor())
                Spacer(modifier = Modifier.width(5.dp))
            }
            Text(
                text = schedule.location,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Light
            )
        }
    }
}
