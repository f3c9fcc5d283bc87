/*
 * Immutable screen state: load status, sessions grouped by programme group, and the device time
 * zone flag.
 */
package org.welnotor.ui.sessions.bySession

import com.welnotor.meetings.data.model.programme.ProgrammeGroupWithSessions

import org.welnotor.ui.common.ContentState

data class SessionsUIData(
    val loading: ContentState = ContentState.LOADING,
    val sessions: List<ProgrammeGroupWithSessions> = emptyList(),
    val useDeviceTimeZone: Boolean = false
)
