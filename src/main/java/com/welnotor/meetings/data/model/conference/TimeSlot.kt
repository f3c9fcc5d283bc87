package com.welnotor.meetings.data.model.conference

/**
 * A [TimeSlot] is a slot in the programme.
 * [TimeSlot.sessions] are the sessions that occur in this [TimeSlot].
 */
data class TimeSlot<T>(
    val id: String,
    val label: String,
    val sessions: List<T>
)
