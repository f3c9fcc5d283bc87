/*
 * Immutable snapshot of the schedule detail screen. The defaults describe a loading screen with no
 * schedule, ids or HTML prefix yet.
 */
package org.welnotor.ui.scheduledetails

import com.welnotor.meetings.data.model.schedule.Schedule

import org.welnotor.ui.common.ContentState

data class ScheduleDetailUIData(
    val state: ContentState = ContentState.LOADING,
    val scheduleId: String? = null,
    val isFromSearchScreen: Boolean = false,
    val schedule: Schedule? = null,
    /**
     * The id of the schedule's session; "" when no session has its code.
     */
    val sessionId: String? = null,
    val useDeviceTimezone: Boolean = false,
    val prefixHTML: String? = null,
)
