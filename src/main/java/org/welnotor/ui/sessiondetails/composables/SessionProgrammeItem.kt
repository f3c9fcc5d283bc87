/*
 * Renders a vertical run of programme-type blocks for session details. Each block shows an
 * optional type name above its per-day entries, which are drawn by SessionProgrammeDayItem using
 * the caller's time-zone flag. A block whose numeric id is negative gets no trailing arrow and
 * ignores taps. Otherwise a tap anywhere in the block passes the id string to
 * onProgrammeItemClick.
 */
package org.welnotor.ui.sessiondetails.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.session.SessionProgramme

import org.welnotor.ui.components.listItems.SessionProgrammeDayItem
import org.welnotor.ui.sessiondetails.PreviewDataProvider

@Composable
fun SessionProgrammeItem(
    programmeTypeBlocks: List<SessionProgramme>,
    useDeviceTimeZone: Boolean = false,
    onProgrammeItemClick: (String) -> Unit
) {
    programmeTypeBlocks.forEach { programmeTypeBlock ->
        val programmeTypeId = programmeTypeBlock.programmeTypeId.toInt()
        Column(
            modifier = Modifier.clickable {
                // The block stays clickable even when the id is "-1"; only the callback is
                // skipped.
                if (programmeTypeId > -1) {
                    onProgrammeItemClick.invoke(programmeTypeBlock.programmeTypeId)
                }
            }
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // A null name drops only the title; both spacers still render, leaving 12dp of gap.
            programmeTypeBlock.programmeTypeName?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                Modifier
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    programmeTypeBlock.sessionProgrammeDays.forEach { sessionProgrammeDay ->
                        SessionProgrammeDayItem(
                            sessionProgrammeDay,
                            useDeviceTimeZone = useDeviceTimeZone
                        )
                    }
                }
                // The weighted spacer takes the row's leftover width, pushing the arrow to the
                // trailing edge past the day column.
                Spacer(modifier = Modifier.weight(1f))
                if (programmeTypeId > -1)
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                        tint = Color.LightGray
                    )
            }

        }
    }
}

@Preview
@Composable
fun SessionProgrammeItemPreview() {
    // Shows the sample blocks with the device time zone off and a click handler that does nothing.
    val sessionElement = PreviewDataProvider.sessionElement

    SessionProgrammeItem(
        programmeTypeBlocks = sessionElement.programmeTypeBlocks,
        onProgrammeItemClick = {}
    )
}
