/*
 * Immutable record of one programme event, with string start and end times, tied to a day, a time
 * cluster and a personal-programme state.
 */
package com.welnotor.meetings.data.model.event

import com.welnotor.meetings.data.model.PersonalProgrammeState

data class Event(
	val id: String,
	val title: String,
	val description: String,
	val startTime: String,
	val endTime: String,
	val dayId: String,
	val timeClusterId: String,
	val state: PersonalProgrammeState,
)
