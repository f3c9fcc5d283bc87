/*
 * One conference day, generic over the payload type carried by its time slots.
 */
package com.welnotor.meetings.data.model.conference

data class ConferenceDay<T>(
    val id: String,
    val day: String,
    val timeSlots: List<TimeSlot<T>>
)
