/*
 * Renders one schedule row: a weighted text column on the left and an optional personal-programme
 * star on the right. ScheduleItemStyle chooses which parts the column shows. The title passes
 * through highlightSearchText with the withdrawn string. AuthorData follows, and then
 * ScheduleProgrammeTags if the style has tags, which also receives the date and programme-type
 * flags. A tap anywhere on the row reports schedule.id.
 */
package org.welnotor.ui.components.listItems

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.schedule.ScheduleListElement

import org.welnotor.R
import org.welnotor.ui.personalProgramme.color
import org.welnotor.ui.personalProgramme.isPersonal
import org.welnotor.util.highlightSearchText

/**
 * Which parts a ScheduleItem shows: the tag row at all, the date in it, the abstract number above
 * the title ("type") and the programme type name in the tag row.
 */
enum class ScheduleItemStyle(
    val hasTags: Boolean,
    val hasDateTag: Boolean,
    val hasType: Boolean,
    val hasProgramType: Boolean,
) {
    /**
     * NORMAL shows the abstract number and the programme type but no date in the tag row.
     */
    NORMAL(hasTags = true, hasDateTag = false, hasType = true, hasProgramType = true),
    /**
     * This style shows the date tag and leaves out the abstract number and the programme type.
     * Both styles keep hasTags true, so the tag row always appears with either.
     */
    TAGS_DATE_NO_TYPE_NO_PROGRAM_TYPE(hasTags = true, hasDateTag = true, hasType = false, hasProgramType = false),
}

/**
 * List row of one schedule (abstract presentation). A tap passes the schedule id to onClick; a
 * personal programme entry gets a star in its state colour.
 */
@Composable
fun ScheduleItem(
    schedule: ScheduleListElement.Schedule,
    modifier: Modifier = Modifier,
    style: ScheduleItemStyle = ScheduleItemStyle.NORMAL,
    useDeviceTimeZone: Boolean = false,
    onNavigateToFloorPlan: (String, String?) -> Unit = { _, _ -> },
    onClick: (String) -> Unit,
) {
    // clickable comes before padding, so the padded area is part of the touch target.
    // Alignment.Top keeps the star level with the first line instead of centring it on a tall
    // column.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick(schedule.id) }
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives the text column all the width left beside the star, so long titles wrap
        // before reaching it.
        Column(modifier = Modifier.weight(1f)) {
            if (style.hasType) {
                // A null abstract number shows nothing, even when the style asks for the type
                // line.
                schedule.abstractNumber?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            // A withdrawn abstract gets the red "withdrawn" suffix after its title.
            Text(
                text = highlightSearchText(
                    schedule.title,
                    withdrawString = stringResource(R.string.withdrawn),
                    isWithdrawn = schedule.abstractIsWithdrawn,
                ).toAnnotatedString(),
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
            )
            // AuthorData receives both the full author list and the presenting author's name.
            AuthorData(schedule.abstractAuthors, schedule.presentingAuthorName)
            if (style.hasTags) {
                // useDeviceTimeZone and onNavigateToFloorPlan pass straight through. The default
                // onNavigateToFloorPlan ignores both of its arguments, so a caller that supplies
                // none gets no response from it.
                ScheduleProgrammeTags(
                    scheduleItem = schedule,
                    useDeviceTimeZone = useDeviceTimeZone,
                    hasDateTag = style.hasDateTag,
                    hasProgramType = style.hasProgramType,
                    onNavigateToFloorPlan = onNavigateToFloorPlan,
                )
            }
        }
        // The star appears only when the isPersonal extension returns true, and its tint comes
        // from the color extension of the same state.
        if (schedule.personalProgrammeState.isPersonal()) {
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(20.dp),
                tint = schedule.personalProgrammeState.color,
            )
        }
    }
}
