/*
 * Appointment record decoded with kotlinx.serialization; location may be null, and start and end
 * stay as unparsed strings.
 */
package com.welnotor.meetings.data.api.personalAppointment.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppointmentDataDto(
    val id: String,
    val title: String,
    val location: String?,
    val start: String,
    val end: String
)
