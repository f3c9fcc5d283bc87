/*
 * Lays out a details screen's personal-programme toggle and optional share action in one row. The
 * label comes from the state's title extension as a string resource id, and a tap calls
 * onTogglePersonalProgramme. The caller owns the state and must pass the updated one back, or the
 * label does not change.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.PersonalProgrammeState

import org.welnotor.ui.personalProgramme.title

/**
 * The personal programme button of a details screen, with a share button beside it while there
 * is a URL to share.
 */
@Composable
fun PersonalProgrammeShareRow(
    personalProgrammeState: PersonalProgrammeState,
    shareUrl: String?,
    shareLabel: String,
    onTogglePersonalProgramme: () -> Unit,
    onShareClick: (String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the button all the width the share button leaves, so it spans the whole
        // row when there is no share button.
        DefaultButton(
            text = stringResource(id = personalProgrammeState.title),
            modifier = Modifier.weight(1f),
            onClick = onTogglePersonalProgramme
        )
        // A null, empty or blank URL hides the share button. Otherwise the URL checked here is the
        // one passed to onShareClick.
        shareUrl?.takeIf { it.isNotBlank() }?.let { url ->
            TextButton(onClick = { onShareClick(url) }) {
                // The icon has no content description because shareLabel beside it names the
                // action.
                Icon(imageVector = Icons.Filled.Share, contentDescription = null)
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = shareLabel)
            }
        }
    }
}
