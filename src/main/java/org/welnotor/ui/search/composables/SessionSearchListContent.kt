/*
 * Renders session search results as one lazy list. An empty list becomes a single empty-list text
 * item. Each session is a clickable column with its code and name, both highlighted with the
 * primary colour, followed by every day of every one of its programmes. The whole column is the
 * tap target, and dividers separate the rows.
 */
package org.welnotor.ui.search.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.EmptyListText
import org.welnotor.ui.components.listItems.SessionProgrammeDayItem
import org.welnotor.util.highlightSearchText

/**
 * The sessions found, each with its code and name (the searched text highlighted) and its
 * programme days; a tap passes the session id on.
 */
@Composable
fun SessionSearchListContent(
    sessions: List<SessionListElement>,
    searchText: String,
    useDeviceTimeZone: Boolean = false,
    onSessionItemClicked: (String) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // itemsIndexed adds nothing for an empty list, so this single item is the only thing
        // drawn.
        if (sessions.isEmpty()) {
            item { EmptyListText() }
        }
        itemsIndexed(sessions) { index, session ->
            val highlightColor = MaterialTheme.colorScheme.primary
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSessionItemClicked(session.id) }
                    .padding(horizontal = 8.dp, vertical = 8.dp)
            ) {
                // The code text is tertiary-coloured, and matches of the search text inside it are
                // marked in the primary colour.
                Text(
                    text = highlightSearchText(session.code, searchText, highlightColor).toAnnotatedString(),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    text = highlightSearchText(session.name, searchText, highlightColor).toAnnotatedString(),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
                // Days are flattened in order, programme by programme, and each one is drawn with
                // its date tag.
                session.programmes.forEach { programme ->
                    programme.sessionProgrammeDays.forEach { day ->
                        SessionProgrammeDayItem(
                            sessionProgrammeDay = day,
                            useDeviceTimeZone = useDeviceTimeZone,
                            hasDateTag = true
                        )
                    }
                }
            }
            // Dividers go only between rows.
            if (index < sessions.lastIndex) {
                // With 3 sessions, dividers follow the rows at index 0 and 1 only.
                DefaultDivider()
            }
        }
    }
}
