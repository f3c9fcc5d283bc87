/*
 * Draws a scrollable row of tabs, one per conference day, and reports taps by list index. The
 * caller keeps selectedIndex and must feed the tapped index back, or the highlight never moves.
 */
package org.welnotor.ui.components

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.conference.ConferenceDay

import org.welnotor.util.toReadableDateWithoutYear

/**
 * One tab per conference day. The day comes as "yyyy-MM-dd"; anything unparsable is shown as it
 * is.
 */
@Composable
fun ConferenceDayTabs(
    days: List<ConferenceDay<*>>,
    selectedIndex: Int,
    onDaySelected: (Int) -> Unit,
) {
    // An edgePadding of 0.dp puts the first tab flush with the row's start.
    ScrollableTabRow(selectedTabIndex = selectedIndex, edgePadding = 0.dp) {
        // A day's position in days is the index sent to onDaySelected.
        days.forEachIndexed { index, conferenceDay ->
            Tab(
                selected = index == selectedIndex,
                onClick = { onDaySelected(index) },
                text = { Text(conferenceDay.day.toReadableDateWithoutYear().ifEmpty { conferenceDay.day }) }
            )
        }
    }
}
