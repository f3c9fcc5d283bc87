/*
 * Renders one session as a clickable column. The code line comes first with an optional star, then
 * the bold name, an optional subtitle and the programmes. SessionItemStyle chooses between
 * SessionProgrammeList and SessionProgrammeTags. useDeviceTimeZone goes to both, but showDate
 * reaches only the list form.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.ui.personalProgramme.color
import org.welnotor.ui.personalProgramme.isPersonal

/**
 * How a SessionItem shows its programmes: Normal as a list of days, Tags as one tag row per
 * programme.
 */
enum class SessionItemStyle {
    /**
     * Passes programmes to SessionProgrammeList, which also receives showDate as hasDateTag.
     */
    Normal,
    /**
     * Passes programmes to SessionProgrammeTags, which receives no date flag.
     */
    Tags,
}

/**
 * List row of one session: code, name, subtitle and programmes. A tap passes the session id to
 * onSessionItemClicked; a personal programme entry gets a star in its state colour.
 */
@Composable
fun SessionItem(
    session: SessionListElement,
    modifier: Modifier = Modifier,
    sessionItemStyle: SessionItemStyle = SessionItemStyle.Normal,
    useDeviceTimeZone: Boolean = false,
    showDate: Boolean = false,
    onSessionItemClicked: (String) -> Unit,
) {
    // clickable comes before padding, so the padded area also responds. session.id is the value
    // passed to onSessionItemClicked.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onSessionItemClicked(session.id) }
            .padding(horizontal = 8.dp, vertical = 8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the code take the row's remaining width and pushes the star to the
            // end.
            Text(
                text = session.code,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
            )
            // The star shows only when the isPersonal extension returns true, tinted by the
            // state's color extension.
            if (session.personalProgrammeState.isPersonal()) {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = session.personalProgrammeState.color,
                )
            }
        }
        Text(
            text = session.name,
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge,
        )
        // A null, empty or blank subtitle is skipped, so no padded empty line appears.
        session.subtitle?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        // The when covers both enum constants, so a new SessionItemStyle constant needs a branch
        // here.
        when (sessionItemStyle) {
            SessionItemStyle.Normal -> SessionProgrammeList(
                programmes = session.programmes,
                useDeviceTimeZone = useDeviceTimeZone,
                hasDateTag = showDate,
            )

            // No date flag reaches this branch, so showDate has no effect with the Tags style.
            SessionItemStyle.Tags -> SessionProgrammeTags(
                programmes = session.programmes,
                useDeviceTimeZone = useDeviceTimeZone,
            )
        }
    }
}
