package org.welnotor.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.welnotor.R

/**
 * Asks before a link opens outside the app. onDismiss runs on back press or a tap outside,
 * onReturnToApp on the "no" button, onLaunchApp on the "leave" button.
 */
@Composable
fun LeaveAppDialog(
    onReturnToApp: () -> Unit,
    onDismiss: () -> Unit,
    onLaunchApp: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = stringResource(R.string.leave_application)) },
        text = { Text(text = stringResource(R.string.leave_description)) },
        confirmButton = {
            TextButton(onClick = onLaunchApp) {
                Text(text = stringResource(R.string.leave), color = MaterialTheme.colorScheme.primary)
            }
        },
        dismissButton = {
            TextButton(onClick = onReturnToApp) {
                Text(text = stringResource(R.string.leave_no), color = MaterialTheme.colorScheme.primary)
            }
        },
    )
}
