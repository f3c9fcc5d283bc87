/*
 * Composables that draw parts of a schedule list item: an author line and a row of tags (time
 * range, optional date, programme type, location). AuthorData picks a highlighted form when a
 * presenting author is given, a plain form when only authors are given, and draws nothing when
 * authors is null. ScheduleProgrammeTags builds its texts from the fields of the schedule item. A
 * click on the location is passed back through onNavigateToFloorPlan, so the caller does the
 * navigation. The two previews render these with sample data.
 */
package org.welnotor.ui.components.listItems

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.schedule.ScheduleListElement

import org.welnotor.ui.components.SquareShape
import org.welnotor.util.highlightSearchText
import org.welnotor.util.toColor
import org.welnotor.util.toReadableDateWithoutYear
import org.welnotor.util.toTime

@Composable
fun AuthorData(
    authors: String? = null,
    presentingAuthor: String? = null
) {
    // Both values are needed for this branch. presentingAuthor is passed to highlightSearchText as
    // the text to mark inside authors, using onBackground, while the Text itself uses tertiary. If
    // authors is null, nothing is drawn even when presentingAuthor is set.
    if (authors != null && presentingAuthor != null) {
        Text(
            highlightSearchText(
                authors,
                presentingAuthor,
                MaterialTheme.colorScheme.onBackground
            ).toAnnotatedString(),
            Modifier.padding(top = 8.dp),
            MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.labelLarge
        )
    } else if (authors != null) {
        // Used when no presenting author is known: authors is shown as plain light-weight text
        // with the same top padding.
        Text(
            text = authors,
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
fun ScheduleProgrammeTags(
    scheduleItem: ScheduleListElement.Schedule,
    useDeviceTimeZone: Boolean = false,
    hasDateTag: Boolean = false,
    hasLocationTag: Boolean = true,
    hasProgramType: Boolean = true,
    onNavigateToFloorPlan: (String, String?) -> Unit = { _, _ -> }
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Built once so both branches below can use it. For example, if toTime gives "09:00" and
        // "10:30", timeText is "09:00-10:30".
        val timeText =
            "${scheduleItem.startTime.toTime(useDeviceTimeZone)}-${
                scheduleItem.endTime.toTime(
                    useDeviceTimeZone
                )
            }"
        // With hasDateTag, only the start time's date is put in front, followed by ", ". The end
        // date is never shown.
        Text(
            text = if (hasDateTag) {
                "${
                    scheduleItem.startTime.toReadableDateWithoutYear(
                        useDeviceTimeZone
                    )
                }, $timeText"
            } else {
                timeText
            },
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.labelMedium
        )
        // A Spacer with start padding works as a 5dp horizontal gap between the tags.
        Spacer(Modifier.padding(start = 5.dp))
        // The programme type shows only when it is non-null and hasProgramType is true. Its
        // trailing gap is skipped with it, so no extra space is left.
        scheduleItem.programmeTypeName?.let {
            if (hasProgramType) {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontWeight = FontWeight.Light,
                    style = MaterialTheme.typography.labelMedium
                )

                Spacer(Modifier.padding(start = 5.dp))
            }
        }
        if (hasLocationTag) {
            // For example, location "Hall A" with displayNumber "12" gives "Hall A | 12". A null
            // displayNumber leaves the location on its own.
            val locationText =
                scheduleItem.displayNumber?.let { scheduleItem.location + " | " + it }
                    ?: scheduleItem.location
            Row(
                // Floor plan "189" is not navigable
                modifier = if (scheduleItem.floorPlanId != "189") {
                    // Sends locationId and the floorPlanId, which may be null, to the caller. The
                    // default callback does nothing.
                    Modifier.clickable {
                        onNavigateToFloorPlan(
                            scheduleItem.locationId,
                            scheduleItem.floorPlanId
                        )
                    }
                } else {
                    Modifier
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The colour square and its gap appear only when floorPlanColor is present.
                scheduleItem.floorPlanColor?.let {
                    SquareShape(it.toColor())
                    Spacer(Modifier.padding(start = 5.dp))
                }
                // Kept to one unwrapped line so a long location cannot make the row grow taller.
                Text(
                    text = locationText,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontWeight = FontWeight.Light,
                    style = MaterialTheme.typography.labelMedium,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

@Preview(backgroundColor = 0xFF101010, showBackground = true)
@Composable
private fun AuthorDataPreview() {
    // Passes only authors, so this preview shows the plain branch.
    AuthorData(PreviewDataProvider.scheduleItemIsPersonal.abstractAuthors)
}

@Preview(backgroundColor = 0xFF101010, showBackground = true)
@Composable
private fun ScheduleProgrammeTagsPreview() {
    // Uses the default flags: no date, with programme type and location shown.
    ScheduleProgrammeTags(PreviewDataProvider.scheduleItemIsPersonal)
}
