/*
 * Models one block of a session, tied to a time cluster, location and day, with all times held as
 * strings.
 */
package com.welnotor.meetings.data.model.session

/**
 * Only times, attendance times and floor id default to null; followingBreak and both display
 * numbers must always be passed.
 */
data class ScheduleBlock(
	val id: String,
	val sessionId: String,
	val sessionStartTime: String? = null,
	val sessionEndTime: String? = null,
	val startTimeAttendance: String? = null,
	val endTimeAttendance: String? = null,
	val sessionFloorId: String? = null,
	val timeClusterId: String,
	val sessionLocation: String,
	val sessionDay: String,
	val followingBreak: String?,
	val displayNumberMin: Int?,
	val displayNumberMax: Int?
)
