/*
 * Draws the exhibitor list with its filter controls. ExhibitorListScreen reads
 * ExhibitorListViewModel.uiData and picks a view from the load status. ExhibitorListLoaded keeps
 * no state of its own, so every chip tap and keystroke goes to the view model, which recomputes
 * the filtered list. The new state then flows back down as parameters. ExhibitorItem draws each
 * row and reports a tap by the exhibitor's id.
 */
package org.welnotor.ui.exhibitorList

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.exhibitor.Exhibitor

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading

/**
 * The exhibitors, filtered by name or booth number; a tap hands the exhibitor's id to
 * onItemClick.
 */
@Composable
fun ExhibitorListScreen(
    onNavigateBack: () -> Unit,
    onItemClick: (Int) -> Unit,
    viewModel: ExhibitorListViewModel = getViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED; the latest state is picked up again
    // on return.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(R.string.exhibitor_screen_title),
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Only SUCCESS shows the list. A later LOADING or ERROR replaces it with the spinner
            // or the error view, even though the view model keeps the last exhibitors.
            when (uiData.loading) {
                // The filtered list is passed, never the full one. filterText feeds the text
                // field's value, so a typed character appears only after updateFilterText has
                // stored it.
                ContentState.SUCCESS -> ExhibitorListLoaded(
                    exhibitors = uiData.filteredExhibitors,
                    filterText = uiData.filterText,
                    filterType = uiData.filterType,
                    onFilterTextChange = viewModel::updateFilterText,
                    onFilterTypeChange = viewModel::updateFilterType,
                    onItemClick = onItemClick,
                )

                ContentState.ERROR -> GenericError { viewModel.retryData() }

                else -> GenericLoading()
            }
        }
    }
}

@Composable
fun ExhibitorListLoaded(
    exhibitors: List<Exhibitor>,
    filterText: String,
    filterType: ExhibitorFilterType,
    onFilterTextChange: (String) -> Unit,
    onFilterTypeChange: (ExhibitorFilterType) -> Unit,
    onItemClick: (Int) -> Unit,
) {
    // Example: with BOOTH_NUMBER selected, the field is labelled with
    // exhibitor_filter_by_booth_number.
    val filterLabel = stringResource(
        if (filterType == ExhibitorFilterType.NAME) R.string.exhibitor_filter_by_name
        else R.string.exhibitor_filter_by_booth_number
    )
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The two chips act as one choice. filterType holds a single value, so exactly one
            // chip is selected, and tapping the selected chip re-applies the same type.
            FilterChip(
                selected = filterType == ExhibitorFilterType.NAME,
                onClick = { onFilterTypeChange(ExhibitorFilterType.NAME) },
                label = { Text(stringResource(R.string.exhibitor_filter_by_name)) },
            )
            FilterChip(
                selected = filterType == ExhibitorFilterType.BOOTH_NUMBER,
                onClick = { onFilterTypeChange(ExhibitorFilterType.BOOTH_NUMBER) },
                label = { Text(stringResource(R.string.exhibitor_filter_by_booth_number)) },
            )
        }
        // singleLine keeps the filter text on one line, with no line breaks.
        OutlinedTextField(
            value = filterText,
            onValueChange = onFilterTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            label = { Text(filterLabel) },
            singleLine = true,
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Keys must be unique, because LazyColumn rejects two items with the same id. Keys
            // also let Compose keep each row's state when filtering removes rows above it.
            items(exhibitors, key = { it.id }) { exhibitor ->
                ExhibitorItem(exhibitor = exhibitor, onItemClick = onItemClick)
                // A divider follows every row, including the last.
                DefaultDivider(Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

/**
 * One row: the exhibitor's name and booth number.
 */
@Composable
fun ExhibitorItem(
    exhibitor: Exhibitor,
    onItemClick: (Int) -> Unit,
) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(exhibitor.id) }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        DefaultTextTitle(text = exhibitor.name)
        // The booth number is passed as the argument of the booth_number format string.
        Text(
            text = stringResource(R.string.booth_number, exhibitor.boothNumber),
            modifier = Modifier.padding(top = 4.dp),
            color = MaterialTheme.colorScheme.tertiary,
            fontWeight = FontWeight.Light,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
