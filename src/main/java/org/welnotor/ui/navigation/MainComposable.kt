/*
 * Builds the root screen: a scaffold whose bottom bar follows a deeplink-driven index, a column
 * with connectivity status, top banner and navigation graph, plus an optional welcome bottom sheet
 * and a full-width login dialog. Whether each overlay shows is decided by the caller's parameters,
 * and every dismissal or action is reported back through callbacks. When isLoggedIn becomes true
 * while the login dialog is visible, an effect closes it and navigates to the route it carries.
 */
package org.welnotor.ui.navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import org.welnotor.ShowLoginSheetState
import org.welnotor.ui.components.ConnectivityStatus
import org.welnotor.ui.components.TopBanner
import org.welnotor.ui.components.WelcomeView
import org.welnotor.ui.login.LoginScreen

/**
 * Only the deeplink index and the sheet animation state live here; htmlContent and prefixHTML are
 * passed unchanged to WelcomeView.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainComposable(
    navController: NavHostController = rememberNavController(),
    showLoginSheet: ShowLoginSheetState = ShowLoginSheetState.Hidden,
    isLoggedIn: Boolean = false,
    showDashboardSheet: Boolean = true,
    openLoginSheet: (String?) -> Unit,
    openDashboardSheet: () -> Unit,
    onSyncDataTriggered: () -> Unit,
    onLoginSheetDismissRequest: () -> Unit,
    onDashboardSheetDismissRequest: () -> Unit,
    htmlContent: String? = null,
    prefixHTML: String? = null,
    onDeeplinkBrowse: (String) -> Int,
) {
    // Read inside the bottom bar lambda, so only the bar recomposes when a welcome-view deeplink
    // sets a new index; it starts at 0 and survives configuration changes.
    var indexByDeeplink = rememberSaveable { mutableIntStateOf(0) }
    // skipPartiallyExpanded makes the welcome sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Once logged in, close the login sheet and continue to the route it was opened for
    LaunchedEffect(isLoggedIn, showLoginSheet) {
        // Keying on both values means the effect fires whether login completes while the dialog is
        // open or the dialog opens when already logged in.
        if (isLoggedIn && showLoginSheet is ShowLoginSheetState.Visible) {
            // The sheet is dismissed; navigation runs only when it carries a target route.
            onLoginSheetDismissRequest.invoke()
            showLoginSheet.targetNavigationId?.let {
                // Navigation follows the dismiss callback, so the route change is requested in the
                // same pass that asks the caller to hide the dialog.
                navController.navigate(it)
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            MainBottomBar(navController, indexByDeeplink = indexByDeeplink.intValue)
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
        ) {
            ConnectivityStatus()
            TopBanner(openDashboardSheet)
            // The graph gets the same dismiss callback as the dialog, so its screens can close the
            // login overlay too.
            MainNavGraph(navController, openLoginSheet, onSyncDataTriggered, onLoginSheetDismissRequest)
        }
        if (showDashboardSheet) {
            ModalBottomSheet(
                onDismissRequest = onDashboardSheetDismissRequest,
                sheetState = sheetState,
                containerColor = MaterialTheme.colorScheme.background
            ) {
                WelcomeView(htmlContent, prefixHTML) {
                    // The deeplink string is handed to onDeeplinkBrowse, and the index it returns
                    // drives the bottom bar's selection.
                    indexByDeeplink.intValue = onDeeplinkBrowse(it)
                }
            }
        }
        if (showLoginSheet is ShowLoginSheetState.Visible) {
            // Disabling the platform default width lets LoginScreen fill the screen width instead
            // of a narrow dialog.
            Dialog(
                onDismissRequest = onLoginSheetDismissRequest,
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // Back from the login screen and a dismiss of the dialog both go through
                // onLoginSheetDismissRequest, so both close the dialog the same way.
                LoginScreen(
                    false,
                    onSubmitLogin = onSyncDataTriggered,
                    onBackPressed = onLoginSheetDismissRequest,
                )
            }
        }
    }

}
