/*
 * Wraps the create, update and delete calls for personal appointments on the endpoints of the
 * conference named by appConfig.conferenceShortName, with URLs built by UrlBuilder. Each call
 * sends the session token as a secure "cosession" cookie. Each call runs inside runCatching, so a
 * thrown network or decoding error comes back as a failed Result instead of propagating. Create
 * and update send the AppointmentRequest as JSON and decode the reply as a list of
 * AppointmentDataDto, while delete discards the reply.
 */
package com.welnotor.meetings.data.api.personalAppointment

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.personalAppointment.dto.AppointmentDataDto
import com.welnotor.meetings.data.api.personalAppointment.request.AppointmentRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

class PersonalAppointmentApi(private val ktorClient: HttpClient, private val appConfig: AppConfig) {
    suspend fun addPersonalAppointment(
        sessionToken: String,
        appointmentRequest: AppointmentRequest
    ): Result<List<AppointmentDataDto>> {
        return runCatching {
            val url = UrlBuilder.addAppointmentsApi(appConfig.conferenceShortName)

            // The reply body is decoded as a list, so a body of another shape fails during
            // decoding and ends up as the failed Result.
            ktorClient.post {
                url(url)
                cookie("cosession", sessionToken, secure = true)
                contentType(ContentType.Application.Json)
                setBody(appointmentRequest)
            }.body<List<AppointmentDataDto>>()
        }
    }

    suspend fun updatePersonalAppointment(
        sessionToken: String,
        appointmentRequest: AppointmentRequest,
    ): Result<List<AppointmentDataDto>> {
        return runCatching {
            val appointmentId = appointmentRequest.id
            // A null id throws IllegalArgumentException before any request is sent, and
            // runCatching returns it as a failure. The check also smart-casts appointmentId to
            // non-null for UrlBuilder.
            require(appointmentId != null) { "Appointment ID cannot be null" }

            val url =
                UrlBuilder.updatePersonalAppointmentsApi(appConfig.conferenceShortName, appointmentId)
            ktorClient.put {
                url(url)
                cookie("cosession", sessionToken, secure = true)
                contentType(ContentType.Application.Json)
                setBody(appointmentRequest)
            }.body<List<AppointmentDataDto>>()
        }
    }

    suspend fun removePersonalAppointment(
        sessionToken: String,
        personalAppointmentId: String,
    ): Result<Unit> {
        // The explicit Unit type discards the response returned by delete, so success carries no
        // value.
        return runCatching<Unit> {
            val url = UrlBuilder.removePersonalAppointmentsApi(
                appConfig.conferenceShortName,
                personalAppointmentId
            )

            ktorClient.delete {
                url(url)
                cookie("cosession", sessionToken, secure = true)
            }
        }
    }
}
