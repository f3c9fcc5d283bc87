package com.welnotor.meetings.db

/**
 * A personal appointment. location may be null; start and end are stored as text.
 */
data class AppointmentsEntity(
    val appointmentId: String,
    val title: String,
    val location: String?,
    val start: String,
    val end: String,
)
