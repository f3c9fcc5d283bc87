/*
 * Fetches the events data for the configured conference short name with a Ktor GET, optionally
 * sending a session cookie, and decodes it into EventsDataDto.
 */
package com.welnotor.meetings.data.api.events

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.events.dto.EventsDataDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.prepareGet

class EventApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Any exception from the request or from decoding becomes a failed Result instead of being
     * thrown.
     */
    suspend fun getEvents(sessionToken: String?): Result<EventsDataDto> = runCatching {
        val url = UrlBuilder.getEventsApi(appConfig.conferenceShortName)
        val statement = ktorClient.prepareGet(url) {
            // A null token sends the request with no cookie.
            if (sessionToken != null) {
                cookie(name = "cosession", value = sessionToken, secure = true)
            }
        }
        statement.execute().body<EventsDataDto>()
    }
}
