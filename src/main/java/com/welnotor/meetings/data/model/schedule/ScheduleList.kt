/*
 * Bundles one session's header text and programme name with its schedule entries, already grouped
 * by day and location.
 */
package com.welnotor.meetings.data.model.schedule

data class ScheduleList(
    val sessionId: String,
    val sessionCode: String,
    val sessionName: String,
    val sessionSubtitle: String?,
    val sessionHtml1: String?,
    val sessionHtml2: String?,
    val sessionHtml3: String?,
    val programmeName: String,
    val schedulesPerDayAndLocation: List<SchedulesPerDayAndLocation>
)
