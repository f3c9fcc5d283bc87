/*
 * Immutable snapshot of the session-details screen. The defaults describe a loading screen with no
 * session, id or HTML prefix yet.
 */
package org.welnotor.ui.sessiondetails

import com.welnotor.meetings.data.model.session.Session

import org.welnotor.ui.common.ContentState

data class SessionDetailsUIData(
    val contentState: ContentState = ContentState.LOADING,
    val sessionId: String? = null,
    val session: Session? = null,
    val useDeviceTimeZone: Boolean = false,
    val prefixHTML: String? = null,
)
