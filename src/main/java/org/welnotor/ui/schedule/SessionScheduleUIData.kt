/*
 * Immutable state of the schedules screen of one session programme. The defaults describe a
 * loading screen with no ids or schedules yet.
 */
package org.welnotor.ui.schedule

import com.welnotor.meetings.data.model.schedule.ScheduleList

import org.welnotor.ui.common.ContentState

data class SessionScheduleUIData(
    val contentState: ContentState = ContentState.LOADING,
    val sessionId: String? = null,
    val programmeTypeId: String? = null,
    val scheduleList: ScheduleList? = null,
    val useDeviceTimeZone: Boolean = false,
)
