/*
 * Shows content only once runtime permissions are granted. It builds the permission list for the
 * device's API level and remembers its grant state across recompositions. It then shows either the
 * content or PermissionNotGranted, whose button relaunches the request.
 */
package org.welnotor.ui.floorplandetails.composables

import android.Manifest
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestPermissionThenShowContent(
    content: @Composable () -> Unit,
) {
    // API 33 and later ask only for POST_NOTIFICATIONS, and earlier versions ask for both storage
    // permissions.
    val permissionList = if (SDK_INT >= TIRAMISU) {
        arrayListOf(
            Manifest.permission.POST_NOTIFICATIONS
        )
    } else {
        arrayListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    val multiplePermissionsState = rememberMultiplePermissionsState(
        permissions = permissionList
    )

    if (multiplePermissionsState.allPermissionsGranted) {
        content()
    } else {
        PermissionNotGranted(multiplePermissionsState)
    }
}
