/*
 * Shows a centred screen that says permissions are missing. It has a heading, an explanation
 * chosen by the device's Android API level, and a button that asks the system for every permission
 * held in the given MultiplePermissionsState. The caller owns that state. When the user answers,
 * the state updates and the caller decides whether to keep showing this screen.
 */
package org.welnotor.ui.floorplandetails.composables

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import org.welnotor.R
import org.welnotor.ui.components.DefaultButton

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionNotGranted(multiplePermissionsState: MultiplePermissionsState) {
    // Picks the explanation by API level. From TIRAMISU (API 33) on it describes the notification
    // permission, and below that it describes external storage. This matches the lists
    // RequestPermissionThenShowContent builds for each level.
    val message = if (multiplePermissionsState.shouldShowRationale) {
        if (SDK_INT >= TIRAMISU) stringResource(R.string.notification_permission_message) else stringResource(
            R.string.external_storage_permission_message
        )
    } else {
        if (SDK_INT >= TIRAMISU) stringResource(R.string.notification_permission_message) else stringResource(
            R.string.external_storage_permission_message
        )
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.premission_required),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        Text(
            text = message,
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.size(10.dp))
        // Asks for all permissions in the state in one system request. The result comes back
        // through the state, not through this composable.
        DefaultButton(
            text = stringResource(R.string.request_permission),
            modifier = Modifier.widthIn(min = 200.dp),
            onClick = {
                multiplePermissionsState.launchMultiplePermissionRequest()
            }
        )
    }

}
