/*
 * Binds the personal programme view model to a scaffold: the state flow is collected, and each
 * composition picks one body from the login state, the load state and the programme held in that
 * state. Refresh and the add button appear only for a logged-in user, and refresh goes straight to
 * the view model's sync. The one side effect tells the view model that the first programme has
 * arrived, which turns off initialStartUp so the day list is no longer handed today's index.
 */
package org.welnotor.ui.personalProgramme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import org.welnotor.ui.personalProgramme.composables.NotLoggedInContent
import org.welnotor.ui.personalProgramme.composables.PersonalProgrammeContent

/**
 * The personal programme tab. Logged out it offers the login; logged in it lists the user's
 * sessions, abstracts, events and appointments day by day, and "+" adds an appointment ("-1").
 */
@Composable
fun PersonalProgrammeScreen(
    onSessionItemClicked: (String) -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onPersonalAppointmentClicked: (String) -> Unit,
    openLoginSheet: () -> Unit,
    viewModel: PersonalProgrammeViewModel = getViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen picks up the latest
    // state when it comes back to the foreground.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()
    // Maps the content's actions to navigation: OpenLoginSheet, sent by the login prompt, becomes
    // the openLoginSheet callback.
    val onAction: (PersonalProgrammeScreenActions) -> Unit = { action ->
        when (action) {
            PersonalProgrammeScreenActions.OpenLoginSheet -> openLoginSheet()
        }
    }

    // Jump to today's tab once, when the programme first arrives.
    LaunchedEffect(uiData.todayIndex, uiData.initialStartUp, uiData.personalProgramme) {
        // Effects run after the composition is applied, so the content has already received
        // todayIndex as its first day before this clears initialStartUp. Once that flag is false,
        // later changes to the keys do nothing.
        if (uiData.initialStartUp && uiData.personalProgramme != null) {
            viewModel.initialStartUpDone()
        }
    }

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.nav_item_pp),
                actions = {
                    if (uiData.userLoggedInState) {
                        IconButton(onClick = viewModel::syncPersonalProgramme) {
                            Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            if (uiData.userLoggedInState) {
                FloatingActionButton(onClick = { onPersonalAppointmentClicked("-1") }) {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = stringResource(R.string.title_personal_appointment_add)
                    )
                }
            }
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            val personalProgramme = uiData.personalProgramme
            // Branch order matters. A logged-out user gets the login prompt even while a programme
            // is held, and while loading is LOADING the spinner replaces any programme already
            // held.
            when {
                !uiData.userLoggedInState -> NotLoggedInContent(onAction = onAction)

                // Stale data known before an error is still shown.
                personalProgramme != null && uiData.loading != ContentState.LOADING -> {
                    // A running sync only adds a thin bar above the list and never hides the held
                    // programme.
                    if (uiData.personalProgrammeSyncing == ContentState.LOADING) {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    // After start-up initialDayIndex is null. The content reads it only when its
                    // day selection is first created, so the user's chosen tab stays.
                    PersonalProgrammeContent(
                        days = personalProgramme.days,
                        initialDayIndex = if (uiData.initialStartUp) uiData.todayIndex else null,
                        useDeviceTimeZone = uiData.useDeviceTimeZone,
                        onSessionItemClicked = onSessionItemClicked,
                        onScheduleItemClicked = onScheduleItemClicked,
                        onPersonalAppointmentClicked = onPersonalAppointmentClicked,
                    )
                }

                // Retry restarts collection of the stored programme and starts a new server sync.
                uiData.loading == ContentState.ERROR -> GenericError { viewModel.retryData() }

                else -> GenericLoading()
            }
        }
    }
}
