/*
 * Renders grouped programme sessions as one scrolling lazy list. Each group may get a sticky
 * header, followed by its sessions as rows separated by dividers and spacing. A "NO SESSIONS"
 * placeholder appears for an empty group or when there are no groups at all. The click callback
 * and time zone flag pass unchanged to every row.
 */
package org.welnotor.ui.sessions.bySession.composables

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.programme.ProgrammeGroupWithSessions
import com.welnotor.meetings.data.model.session.SessionListElement

import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.StickyHeader
import org.welnotor.ui.components.listItems.SessionItem
import org.welnotor.ui.components.listItems.SessionItemStyle

/**
 * The opt-in is required because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SessionsListContent(
    sessions: List<ProgrammeGroupWithSessions>,
    useDeviceTimeZone: Boolean = false,
    onSessionItemClicked: (sessionId: String) -> Unit,
) {
    // The single-value padding call applies this margin to all four sides, not only left and
    // right.
    val horizontalMargin = 4.dp

    LazyColumn(
        modifier = Modifier
            .padding(horizontalMargin)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (sessions.isNotEmpty()) {
            sessions.forEach { thisSessionGroup: ProgrammeGroupWithSessions ->

                if (thisSessionGroup.name.isNotEmpty()) {
                    // A header is emitted only when the name is non-empty and the code is non-null
                    // and non-empty. A named group without a code gets no header, so its rows
                    // follow the previous group's rows directly.
                    if (!thisSessionGroup.code.isNullOrEmpty()) {
                        stickyHeader {
                            StickyHeader(
                                text = "${thisSessionGroup.code} - ${thisSessionGroup.name}"
                            )
                        }
                    }
                }
                if (thisSessionGroup.sessions.isNotEmpty()) {
                    // The indexed variant supplies each row's position, which the divider check
                    // below compares against the last index.
                    itemsIndexed(
                        thisSessionGroup.sessions
                    ) { indexSession: Int, session: SessionListElement ->
                        Spacer(modifier = Modifier.padding(top = 4.dp))
                        SessionItem(
                            session = session,
                            sessionItemStyle = SessionItemStyle.Normal,
                            useDeviceTimeZone = useDeviceTimeZone,
                            showDate = true,
                            onSessionItemClicked = onSessionItemClicked
                        )
                        // For example, with three sessions lastIndex is 2, so dividers follow rows
                        // 0 and 1 but not row 2. No divider then sits before the next group's
                        // header.
                        if (indexSession < thisSessionGroup.sessions.lastIndex) {
                            DefaultDivider()
                            Spacer(modifier = Modifier.padding(top = 10.dp))
                        }
                    }
                } else {  //Empty Session state
                    // This per-group placeholder is shown even when the group had no header above
                    // it.
                    item {
                        Text(
                            text = "NO SESSIONS",
                            modifier = Modifier.padding(16.dp),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        } else {
            // A single placeholder item fills the list when no groups were passed.
            item {
                Text(
                    text = "NO SESSIONS",
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
