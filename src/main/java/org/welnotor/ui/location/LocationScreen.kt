/*
 * Renders the conference location in a scaffold whose body depends on the view model's load state.
 * A known location is shown unless a reload is running; otherwise the screen shows an error with
 * retry or a loading indicator. LocationScreenLoaded lists the name and the non-blank address
 * lines, with zip code and city joined on one line, then the venue URL. Tapping the URL only
 * raises a leave-app dialog, whose open flag is saveable state. Only the dialog's launch action
 * passes the URL to the platform URI handler.
 */
package org.welnotor.ui.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.conference.ConferenceLocation

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.LeaveAppDialog

/**
 * The conference location: venue name and address, and its web page (after the leave-app
 * confirmation).
 */
@Composable
fun LocationScreen(
    onNavigateBack: () -> Unit,
    viewModel: LocationViewModel = getViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen follows the state only
    // while visible; the first value read is the view model's current state.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.conference_center),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            val location = uiData.location
            // Branch order matters: while the state is LOADING even a known location is hidden
            // behind the spinner, and the error screen appears only when no location is known at
            // all.
            when {
                // Stale data known before an error is still shown.
                location != null && uiData.loading != ContentState.LOADING -> LocationScreenLoaded(location)
                uiData.loading == ContentState.ERROR -> GenericError { viewModel.retryData() }
                else -> GenericLoading()
            }
        }
    }
}

@Composable
fun LocationScreenLoaded(location: ConferenceLocation) {
    // rememberSaveable keeps the dialog's open flag across configuration changes, so for example a
    // rotation does not close an open dialog.
    val showLeaveAppDialog = rememberSaveable { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // A null or blank name draws no title at all; the address lines below still appear.
        location.name?.takeIf { it.isNotBlank() }?.let { DefaultTextTitle(text = it) }
        // Address lines that are missing are left out, e.g. "10115 Berlin" without a street.
        listOfNotNull(
            location.street,
            listOfNotNull(location.zipCode, location.city).joinToString(" "),
            location.country
        ).filter { it.isNotBlank() }.forEach { line ->
            Text(
                text = line,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        // The link and its dialog exist only for a non-blank URL, and the tap itself opens
        // nothing; it just sets the dialog flag.
        location.locationUrl?.takeIf { it.isNotBlank() }?.let { url ->
            Text(
                text = url,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable { showLeaveAppDialog.value = true },
                color = MaterialTheme.colorScheme.primary,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodyMedium,
            )
            // All three callbacks reset the flag. Only onLaunchApp also hands the URL to
            // LocalUriHandler, and it clears the flag before opening, so the dialog is not shown
            // again when the user comes back.
            if (showLeaveAppDialog.value) {
                LeaveAppDialog(
                    onReturnToApp = { showLeaveAppDialog.value = false },
                    onDismiss = { showLeaveAppDialog.value = false },
                    onLaunchApp = {
                        showLeaveAppDialog.value = false
                        uriHandler.openUri(url)
                    }
                )
            }
        }
    }
}
