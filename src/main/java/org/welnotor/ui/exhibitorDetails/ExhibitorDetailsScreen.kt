/*
 * Shows one exhibitor's details inside a scaffold whose title is the exhibitor's name once it is
 * known. The screen only reads ExhibitorDetailsViewModel.uiData and picks a view from the load
 * status and the exhibitor. Its one call back into the view model is retryData, from the error
 * view.
 */
package org.welnotor.ui.exhibitorDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.exhibitorDetails.composables.ExhibitorDetailsScreenLoaded

/**
 * Details of one exhibitor.
 */
@Composable
fun ExhibitorDetailsScreen(
    onNavigateBack: () -> Unit,
    viewModel: ExhibitorDetailsViewModel = getViewModel(),
) {
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = uiData.exhibitor?.name ?: stringResource(R.string.exhibitor_screen_title),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            val exhibitor = uiData.exhibitor
            // Branches are tried in order. Example: status LOADING with a known exhibitor falls
            // through both branches to the spinner. Status ERROR with no exhibitor shows the error
            // view with retry.
            when {
                // Stale data known before an error is still shown.
                exhibitor != null && uiData.loading != ContentState.LOADING ->
                    ExhibitorDetailsScreenLoaded(exhibitor = exhibitor)

                uiData.loading == ContentState.ERROR -> GenericError { viewModel.retryData() }

                else -> GenericLoading()
            }
        }
    }
}
