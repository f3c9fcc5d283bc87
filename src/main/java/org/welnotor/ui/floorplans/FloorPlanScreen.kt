/*
 * Shows the floor plan list in a scaffold and picks a view from FloorPlanViewModel's load status.
 * Only the error view calls back into the view model, through retryData.
 */
package org.welnotor.ui.floorplans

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
import org.welnotor.ui.floorplans.composables.FloorPlanScreenLoaded

/**
 * The list of floor plans; a tap hands the floor plan's id to onItemClick.
 */
@Composable
fun FloorPlanScreen(
    onNavigateBack: () -> Unit,
    onItemClick: (String) -> Unit,
    viewModel: FloorPlanViewModel = getViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.floor_plan_screen_title),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Only SUCCESS shows the list. LOADING after a retry shows the spinner even though the
            // earlier floor plans are still in state.
            when (uiData.loading) {
                // Item taps go straight to the caller's onItemClick; the view model never sees
                // them.
                ContentState.SUCCESS -> FloorPlanScreenLoaded(
                    floorPlanList = uiData.floorPlans,
                    onItemClick = onItemClick
                )

                ContentState.ERROR -> GenericError { viewModel.retryData() }

                else -> GenericLoading()
            }
        }
    }
}
