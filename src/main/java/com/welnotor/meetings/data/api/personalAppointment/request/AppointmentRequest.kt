/*
 * Serializable appointment payload with the same fields as AppointmentDataDto, except that its id,
 * like location, may be null.
 */
package com.welnotor.meetings.data.api.personalAppointment.request

import kotlinx.serialization.Serializable

@Serializable
data class AppointmentRequest(
    val id: String?,
    val title: String,
    val location: String?,
    val start: String,
    val end: String
)
