/*
 * Renders a session's programmes in Compose, either as a vertical list of items or as rows of
 * tags. SessionProgrammeList hands each programme to SessionProgrammeItem, which shows an optional
 * type name above one SessionProgrammeDayItem per day and, when clickable, routes taps by
 * programme type id. Day rows and tags format start and end dates through shared utilities, and
 * useDeviceTimeZone is passed unchanged down every level. The previews feed sample data from
 * PreviewDataProvider into the list, the tag view and a single day row.
 */
package org.welnotor.ui.components.listItems

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay

import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.SquareShape
import org.welnotor.ui.components.Tag
import org.welnotor.util.formattedSessionDateAndTime
import org.welnotor.util.formattedSessionTime
import org.welnotor.util.toColor
import org.welnotor.util.toTime

/**
 * Holds no state of its own: every flag and callback is forwarded unchanged to each item, and an
 * empty list yields an empty Column.
 */
@Composable
fun SessionProgrammeList(
    programmes: List<SessionProgramme>,
    useDeviceTimeZone: Boolean = false,
    isProgrammeItemClickable: Boolean = false,
    onProgrammeItemClick: ((String) -> Unit)? = null,
    onEmptySessionClick: (String?) -> Unit = {},
    hasDateTag: Boolean = false,
) {
    Column {
        programmes.forEach { sessionProgramme ->
            SessionProgrammeItem(
                sessionProgramme = sessionProgramme,
                useDeviceTimeZone = useDeviceTimeZone,
                isProgrammeItemClickable = isProgrammeItemClickable,
                onProgrammeItemClick = onProgrammeItemClick,
                onEmptySessionClick = onEmptySessionClick,
                hasDateTag = hasDateTag
            )
            // The spacer and divider appear only for clickable lists, and they follow every item,
            // including the last one.
            if (isProgrammeItemClickable) {
                Spacer(modifier = Modifier.padding(top = 10.dp))
                DefaultDivider()
            }
        }
    }
}

/**
 * Composable item of the programme's list of a session.
 */
@Composable
fun SessionProgrammeItem(
    sessionProgramme: SessionProgramme,
    useDeviceTimeZone: Boolean = false,
    isProgrammeItemClickable: Boolean = false,
    onProgrammeItemClick: ((String) -> Unit)? = null,
    onEmptySessionClick: (String?) -> Unit,
    hasDateTag: Boolean = false,
) {
    // Starts as a bare Modifier, so a non-clickable row neither fills the width nor reacts to
    // taps.
    var programmeModifier: Modifier = Modifier
    // The id arrives as a string, and toInt() requires it to be numeric. A negative value marks a
    // programme without a type, which the click handler and the arrow below both check.
    val progrId: Int = sessionProgramme.programmeTypeId.toInt()

    if (isProgrammeItemClickable) {
        programmeModifier = Modifier.fillMaxWidth().clickable {
            // When onProgrammeItemClick is null the tap does nothing at all, so
            // onEmptySessionClick is never reached either.
            onProgrammeItemClick?.let {
                // For example, an id of "3" calls onProgrammeItemClick("3"). An id of "-1" instead
                // calls onEmptySessionClick with the first day's locationId, or with null when the
                // programme has no days.
                if (progrId > -1) {
                    onProgrammeItemClick(sessionProgramme.programmeTypeId)
                } else {
                    val firstDay = sessionProgramme.sessionProgrammeDays.firstOrNull()
                    onEmptySessionClick(firstDay?.locationId)
                }
            }
        }
    }

    Row(
        modifier = programmeModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left over after the optional arrow, which
        // keeps the arrow at the row's end.
        Column(
            modifier = Modifier
                .padding(
                    top = 8.dp,
                    end = 8.dp
                )
                .weight(1f)
        ) {
            // Without a type name, the 8dp spacer still leaves some top space above the day rows.
            if (sessionProgramme.programmeTypeName != null) {
                Text(
                    modifier = Modifier.padding(top = 5.dp),
                    text = sessionProgramme.programmeTypeName,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.labelMedium
                )
            } else {
                Spacer(modifier = Modifier.padding(top = 8.dp))
            }
            sessionProgramme.sessionProgrammeDays.forEach { sessionProgrammeDay ->
                SessionProgrammeDayItem(
                    sessionProgrammeDay = sessionProgrammeDay,
                    useDeviceTimeZone = useDeviceTimeZone,
                    hasDateTag = hasDateTag
                )
            }
        }
        // Programmes with a negative id can still be tapped when the list is clickable, but they
        // show no arrow.
        if (progrId > -1 && isProgrammeItemClickable) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp, end = 4.dp),
                tint = Color.LightGray
            )
        }
    }
}

/**
 * Inner composable of the programme item used for each session programme day.
 */
@Composable
fun SessionProgrammeDayItem(
    sessionProgrammeDay: SessionProgrammeDay,
    useDeviceTimeZone: Boolean = false,
    hasDateTag: Boolean = false,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // hasDateTag picks between the date-and-time formatter and the time-only formatter. Both
        // receive the same start, end and time-zone flag.
        val formattedTime =
            if (hasDateTag) {
                formattedSessionDateAndTime(
                    sessionProgrammeDay.startDate,
                    sessionProgrammeDay.endDate,
                    useDeviceTimeZone
                )
            } else {
                formattedSessionTime(
                    sessionProgrammeDay.startDate,
                    sessionProgrammeDay.endDate,
                    useDeviceTimeZone
                )
            }

        Text(
            formattedTime, style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Light
        )
        Spacer(modifier = Modifier.padding(start = 5.dp))
        // A floor plan colour shows a square swatch followed by a small gap. With no colour, a "|
        // " text separates the time from the location instead.
        sessionProgrammeDay.floorPlanColor?.let {
            SquareShape(it.toColor())
            Spacer(modifier = Modifier.padding(start = 3.dp))
        }
            ?: Text(
                "| ", style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Light
            )
        // Long location names are cut to one line with an ellipsis, so each day stays one line
        // high.
        Text(
            text = sessionProgrammeDay.location,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Light,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Composable used as tag for the present programmes of an element passed
 */
@Composable
fun SessionProgrammeTags(
    programmes: List<SessionProgramme>,
    useDeviceTimeZone: Boolean = false
) {
    Column {
        // Each programme gets one Row, and every day of that programme adds its tags to the same
        // Row, which lays them out side by side without wrapping.
        programmes.forEach { sessionProgramme ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each day contributes a time tag, an optional type-name tag and a location tag,
                // always in that order.
                sessionProgramme.sessionProgrammeDays.forEach { programmeDay ->

                    Tag(
                        text = "${programmeDay.startDate?.toTime(useDeviceTimeZone)} - ${
                            programmeDay.endDate?.toTime(
                                useDeviceTimeZone
                            )
                        }",
                        backgroundColor = MaterialTheme.colorScheme.tertiary,
                        borderColor = MaterialTheme.colorScheme.tertiary
                    )
                    Spacer(modifier = Modifier.padding(start = 5.dp))
                    // The type name does not vary by day, so a programme with several days repeats
                    // its name tag once per day.
                    if (sessionProgramme.programmeTypeName != null) {
                        Tag(
                            sessionProgramme.programmeTypeName,
                            backgroundColor = MaterialTheme.colorScheme.tertiary,
                            borderColor = MaterialTheme.colorScheme.tertiary
                        )
                        Spacer(modifier = Modifier.padding(start = 5.dp))
                    }
                    Tag(
                        text = programmeDay.location,
                        backgroundColor = MaterialTheme.colorScheme.tertiary,
                        borderColor = MaterialTheme.colorScheme.tertiary,
                        hasCircle = true,
                        // A missing or unparsable colour gives a transparent square.
                        circleColor = programmeDay.floorPlanColor?.toColor() ?: Color.Transparent
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun SessionProgrammeTagsPreview() {
    // The tag view is previewed with the sample session's programmes and device time zone off.
    SessionProgrammeTags(programmes = PreviewDataProvider.sessionListElementNotPersonal.programmes)
}

@Preview
@Composable
fun SessionProgrammeListPreview() {
    // Without a click callback and with the default non-clickable flag, this preview shows rows
    // with no arrows and no dividers.
    SessionProgrammeList(
        programmes = PreviewDataProvider.sessionListElementNotPersonal.programmes,
        onEmptySessionClick = {}
    )
}

@Preview
@Composable
fun SessionProgrammeDayPreview() {
    // Indexing [0][0] requires the sample session to have at least one programme with at least one
    // day.
    SessionProgrammeDayItem(sessionProgrammeDay = PreviewDataProvider.sessionListElementNotPersonal.programmes[0].sessionProgrammeDays[0])
}
