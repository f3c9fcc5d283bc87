/*
 * Holds one day's schedule list entries at one location; color, location id and fallback location
 * may be null.
 */
package com.welnotor.meetings.data.model.schedule

data class SchedulesPerDayAndLocation(
	val dayId: String,
	val date: String,
	val floorPlanColor: String?,
	val location: String,
	val locationId: String?,
	val entries: List<ScheduleListElement>,
	val fallbackLocation: String?
)
