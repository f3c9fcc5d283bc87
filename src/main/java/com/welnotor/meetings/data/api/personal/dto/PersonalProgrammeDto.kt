/*
 * Decoded reply of the programme update, mapping the JSON keys session, abstract, events and
 * appointments onto four lists.
 */
package com.welnotor.meetings.data.api.personal.dto

import com.welnotor.meetings.data.api.personalAppointment.dto.AppointmentDataDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No list is nullable or has a default, so a reply missing any of the four keys fails decoding.
 */
@Serializable
data class PersonalProgrammeDto(

    @SerialName(value = "session")
    val personalSessions: List<PersonalProgrammeItemDto>,

    @SerialName(value = "abstract")
    val personalSchedules: List<PersonalProgrammeItemDto>,

    @SerialName(value = "events")
    val personalEvents: List<PersonalProgrammeItemDto>,

    @SerialName(value = "appointments")
    val personalAppointments: List<AppointmentDataDto>

)
