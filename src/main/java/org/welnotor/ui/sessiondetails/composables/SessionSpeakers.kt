/*
 * Shows a session's main organiser, deputy organiser and speakers as labelled text blocks.
 * SessionSpeakers reads three nullable Session fields and passes each non-null one to SpeakerText,
 * which emits a small heading, the value and a gap. Two previews render the same sample session in
 * light and dark mode.
 */
package org.welnotor.ui.sessiondetails.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.session.Session

import org.welnotor.R
import org.welnotor.ui.sessiondetails.PreviewDataProvider

/**
 * This Composable is used to show the speakers of the session that was provided.
 */
@Composable
fun SessionSpeakers(
    session: Session
) {

    Column(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
    ) {

        // Each field is optional: a null skips its whole block, so a session with none of them
        // leaves only the column's 16dp of vertical padding.
        session.mainSessionOrganizer?.let {
            SpeakerText(
                headingText = stringResource(R.string.mso_s_o),
                text = it
            )
        }

        session.deputySessionOrganizer?.let {
            SpeakerText(
                headingText = stringResource(R.string.dso_s_o),
                text = it
            )
        }

        session.speakers?.let {
            SpeakerText(
                headingText = stringResource(R.string.speakers),
                text = it
            )
        }
    }
}

/**
 * This Composable is used to show the speakers on the UI.
 */
@Composable
fun SpeakerText(
    headingText: String,
    text: String
) {
    // No container wraps these three elements, so they stack only because the caller places them
    // inside a Column.
    Text(
        text = headingText,
        style = MaterialTheme.typography.bodySmall
    )

    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium
    )

    // This gap separates each block from the next one, and after the last block it adds to the
    // column's bottom padding.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * This Composable is used to provide the preview of the [SessionSpeakers] Composable.
 */
@Preview(
    name = "Light Mode",
    showBackground = true
)
@Preview(
    name = "Dark Mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true
)
@Composable
fun SessionSpeakersPreview() {
    SessionSpeakers(PreviewDataProvider.sessionElement)
}
