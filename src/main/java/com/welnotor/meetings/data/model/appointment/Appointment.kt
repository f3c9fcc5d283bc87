/*
 * Appointment record with nullable id and location, and dates kept as strings.
 */
package com.welnotor.meetings.data.model.appointment

data class Appointment(
    val id: String?,
    val title: String,
    val location: String?,
    val startDate: String,
    val endDate: String
)
