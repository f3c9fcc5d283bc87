/*
 * Shows search results as a full-size scrolling list of schedule rows, or an empty-state image
 * when there are no results. Each row's click is passed to the caller's callback with a second
 * argument that is always true.
 */
package org.welnotor.ui.search.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.schedule.ScheduleListElement

import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.listItems.ScheduleItem
import org.welnotor.ui.components.listItems.ScheduleItemStyle

@Composable
fun AbstractListContent(
    schedules: List<ScheduleListElement.Schedule> = emptyList(),
    useDeviceTimeZone: Boolean = false,
    onScheduleItemClicked: (String, Boolean) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (schedules.isNotEmpty()) {
            // Each row wraps the callback in a lambda remembered against onScheduleItemClicked, so
            // the wrapper is rebuilt only when the callback changes.
            itemsIndexed(schedules) { i, it ->
                ScheduleItem(
                    schedule = it,
                    style = ScheduleItemStyle.TAGS_DATE_NO_TYPE_NO_PROGRAM_TYPE,
                    useDeviceTimeZone = useDeviceTimeZone,
                    onClick = remember(onScheduleItemClicked) {
                        { id: String -> onScheduleItemClicked(id, true) }
                    },
                )
                // Separators go only between rows. With three schedules, lastIndex is 2, so rows 0
                // and 1 are followed by a divider and spacer, and row 2 is not.
                if (i < schedules.lastIndex) {
                    DefaultDivider()
                    Spacer(Modifier.padding(top = 4.dp))
                }
            }
        } else {
            // An empty list gives a single item holding the image. This is what the preview shows
            // with its default arguments.
            item {
                NoAbstractsImage(Modifier.padding(vertical = 16.dp))
            }
        }
    }
}


@Preview
@Composable
fun ScheduleListContentPreview() {
    AbstractListContent(onScheduleItemClicked = { _, _ -> })
}
