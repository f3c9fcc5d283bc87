/*
 * Sends the text typed into the search field to SearchViewModel and draws the state that comes
 * back. The field keeps a saved local copy of the text and forwards every change, and the view
 * model delays and runs the search. Results appear only for non-blank text and follow the load
 * state. On success, a two-tab row with result counts shows above the list of the selected tab.
 * The chosen tab and the typed text both survive configuration changes.
 */
package org.welnotor.ui.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.search.composables.AbstractListContent
import org.welnotor.ui.search.composables.SessionSearchListContent

/**
 * The search tab: a text field, then the sessions and the abstracts found under two tabs. A
 * session opens its details; an abstract its schedule details, marked as opened from search.
 */
@Composable
fun SearchScreen(
    onSessionItemClicked: (String) -> Unit,
    onScheduleItemClicked: (String, Boolean) -> Unit,
    model: SearchViewModel = getViewModel(),
) {
    val uiData by model.uiData.collectAsStateWithLifecycle()
    // Index 0 is sessions and 1 is abstracts. It is saved and never reset, so a new search keeps
    // the tab that was open.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // The field keeps its own text, so typing never waits for the view model's state.
    var searchText by rememberSaveable { mutableStateOf(uiData.searchText) }
    // The field and the clear button share this one lambda, so both always update the local text
    // and the view model together.
    val onSearchTextChanged = { text: String ->
        searchText = text
        model.onSearchTextChanged(text)
    }

    Scaffold { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            OutlinedTextField(
                value = searchText,
                onValueChange = onSearchTextChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                placeholder = { Text(stringResource(id = R.string.search_hint_search)) },
                leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (searchText.isNotEmpty()) {
                        // Sending "" makes the view model clear the results right away, without
                        // the search delay, and the list disappears.
                        IconButton(onClick = { onSearchTextChanged("") }) {
                            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
            )
            // Nothing is listed until there is text to search.
            if (uiData.searchText.isNotBlank()) {
                // Any ContentState other than these three draws nothing.
                when (uiData.loading) {
                    ContentState.LOADING -> GenericLoading()
                    ContentState.ERROR -> GenericError { model.retryData() }
                    ContentState.SUCCESS -> {
                        // Each tab shows its result count, e.g. "Sessions (3)" for three sessions
                        // found.
                        TabRow(selectedTabIndex = selectedTab) {
                            Tab(
                                selected = selectedTab == 0,
                                onClick = { selectedTab = 0 },
                                text = { Text("${stringResource(id = R.string.search_sessions)} (${uiData.sessions.size})") }
                            )
                            Tab(
                                selected = selectedTab == 1,
                                onClick = { selectedTab = 1 },
                                text = { Text("${stringResource(id = R.string.search_abstracts)} (${uiData.schedules.size})") }
                            )
                        }
                        if (selectedTab == 0) {
                            // Gets the trimmed text, so leading and trailing spaces typed in the
                            // field do not break the highlighting of code and name.
                            SessionSearchListContent(
                                sessions = uiData.sessions,
                                searchText = uiData.searchText.trim(),
                                useDeviceTimeZone = uiData.useDeviceTimeZone,
                                onSessionItemClicked = onSessionItemClicked
                            )
                        } else {
                            // Abstracts get no search text, so their rows are drawn without
                            // highlighting here.
                            AbstractListContent(
                                schedules = uiData.schedules,
                                useDeviceTimeZone = uiData.useDeviceTimeZone,
                                onScheduleItemClicked = onScheduleItemClicked
                            )
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
