/*
 * Hosts the programme tab: a selection bar and dialog backed by SessionTabsViewModel, plus two
 * session lists, each with its own view model. The ids of the selected groups in
 * SessionTabsViewModel's state are the one input both list view models load from. A LaunchedEffect
 * pushes those ids in, and each tab's retry passes them again. The dialog's check marks read a
 * separate temporary selection, so ticking boxes does not change the ids. The chosen tab lives in
 * saveable state, not in any view model.
 */
package org.welnotor.ui.sessions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.programme.ProgrammeGroup

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.programmecategory.ProgrammeGroupDialogScreen
import org.welnotor.ui.sessions.byDayAndTime.SessionsByDayAndTimeViewModel
import org.welnotor.ui.sessions.byDayAndTime.composables.SessionsByDayAndTimeContent
import org.welnotor.ui.sessions.bySession.SessionsViewModel
import org.welnotor.ui.sessions.bySession.composables.SessionsListContent

/**
 * The programme tab: the selected programme groups (tap to change them, when there is more than
 * one group), then the sessions by session or by day and time. Both lists reload whenever the
 * committed selection changes.
 */
@Composable
fun SessionTabsScreen(
    onSessionItemClicked: (String) -> Unit,
    model: SessionTabsViewModel = getViewModel(),
    sessionsViewModel: SessionsViewModel = getViewModel(),
    byDayAndTimeViewModel: SessionsByDayAndTimeViewModel = getViewModel(),
) {
    val uiData by model.uiData.collectAsStateWithLifecycle()
    // Rebuilt on each recomposition, but a List compares by content, so an equal list does not
    // restart the effect below.
    val selectedIds = uiData.selectedProgrammeGroups.map { it.id }
    // rememberSaveable keeps the chosen tab across configuration changes; 0 is by session, 1 is by
    // day and time.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }

    // Runs on first composition and again whenever the ids differ in content or order. Both view
    // models are loaded whichever tab is visible. SessionsByDayAndTimeViewModel ignores an empty
    // list, so it keeps its previous days.
    LaunchedEffect(selectedIds) {
        sessionsViewModel.getSessionsAndTheirProgrammeGroups(selectedIds)
        byDayAndTimeViewModel.getSessionsPerDay(selectedIds)
    }

    Scaffold { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            // The bar shows only when the flag is exactly true.
            if (uiData.shouldProgrammeSelectionOnTopBarBeVisible == true) {
                SelectedProgrammeGroupsBar(
                    selectedProgrammeGroups = uiData.selectedProgrammeGroups,
                    onClick = { model.togglePgSelectionDialog(true) }
                )
            }
            // The tab indices here must match the if/else below, which treats every index other
            // than 0 as the by day and time tab.
            TabRow(selectedTabIndex = selectedTab) {
                Tab(
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    text = { Text(stringResource(id = R.string.programme_tab_item_session)) }
                )
                Tab(
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    text = { Text(stringResource(id = R.string.programme_tab_item_by_day_and_time)) }
                )
            }
            // Only the chosen tab is composed, so only that tab's view model state is collected.
            if (selectedTab == 0) {
                BySessionTab(sessionsViewModel, selectedIds, onSessionItemClicked)
            } else {
                ByDayAndTimeTab(byDayAndTimeViewModel, selectedIds, onSessionItemClicked)
            }
        }
    }

    // Drawn outside the Scaffold, over it, for as long as the view model's visibility flag is set;
    // opening and closing both go through the view model.
    if (uiData.programmeSelectionDialogVisibility) {
        ProgrammeGroupDialogScreen(
            onDismiss = { model.togglePgSelectionDialog() },
            onCheckBoxClicked = { model.updateTempProgrammeGroupsSelection(it) },
            // Reads the collected state, so the check marks follow each toggle.
            checkedItem = { uiData.tempSelectedProgrammeGroups.contains(it) },
            onSubmitClicked = { model.submitProgrammeGroupSelection() },
            singleSelection = { model.emptyPgList() },
        )
    }
}

/**
 * Maps the list view model's load state to loading, error or the list; any other state draws
 * nothing. Retry passes the current ids, so it reloads the same selection.
 */
@Composable
private fun BySessionTab(
    viewModel: SessionsViewModel,
    selectedIds: List<String>,
    onSessionItemClicked: (String) -> Unit,
) {
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()
    when (uiData.loading) {
        ContentState.LOADING -> GenericLoading()
        ContentState.ERROR -> GenericError { viewModel.retryData(selectedIds) }
        ContentState.SUCCESS -> SessionsListContent(
            sessions = uiData.sessions,
            useDeviceTimeZone = uiData.useDeviceTimeZone,
            onSessionItemClicked = onSessionItemClicked
        )

        else -> Unit
    }
}

/**
 * Same shape as BySessionTab. With SessionsByDayAndTimeViewModel, a retry cancels any running day
 * load before starting a new one.
 */
@Composable
private fun ByDayAndTimeTab(
    viewModel: SessionsByDayAndTimeViewModel,
    selectedIds: List<String>,
    onSessionItemClicked: (String) -> Unit,
) {
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()
    when (uiData.loading) {
        ContentState.LOADING -> GenericLoading()
        ContentState.ERROR -> GenericError { viewModel.retryData(selectedIds) }
        ContentState.SUCCESS -> SessionsByDayAndTimeContent(
            days = uiData.days,
            events = uiData.events,
            useDeviceTimeZone = uiData.useDeviceTimeZone,
            onSessionItemClicked = onSessionItemClicked
        )

        else -> Unit
    }
}

/**
 * The committed programme groups as one line, e.g. "TP, SB"; a tap opens the selection dialog.
 */
@Composable
private fun SelectedProgrammeGroupsBar(
    selectedProgrammeGroups: List<ProgrammeGroup>,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded area is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the width left after the icon, so a long list ends in an
        // ellipsis instead of pushing the arrow off.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(id = R.string.select_pg),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            // Uses the default ", " separator. Each group shows its code, or its name when the
            // code is null. For example, codes "TP" and null with the name "Oral" give "TP, Oral".
            // An empty selection gives an empty line.
            Text(
                text = selectedProgrammeGroups.joinToString { it.code ?: it.name },
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // No description because the row's label text already carries the meaning.
        Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null)
    }
}
