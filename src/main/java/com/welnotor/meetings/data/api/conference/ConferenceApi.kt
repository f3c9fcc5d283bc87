/*
 * Fetches the configured conference over HTTP with Ktor and decodes the body into a ConferenceDto.
 * The URL is built from the short name in AppConfig, and an optional session token is sent as a
 * cookie.
 */
package com.welnotor.meetings.data.api.conference

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.conference.dto.ConferenceDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.get
import io.ktor.client.request.url

class ConferenceApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Get a conference.
     * If sessionToken is provided, it is sent as a secure session cookie.
     */
    internal suspend fun getConference(sessionToken: String? = null): Result<ConferenceDto> {
        // Exceptions from building the URL, sending the request or decoding the body become a
        // failed Result instead of being thrown.
        return runCatching {
            val urlString = UrlBuilder.getConferenceApi(appConfig.conferenceShortName)
            ktorClient.get {
                url(urlString = urlString)
                // With a null token no cookie is added.
                sessionToken?.let { cookie(name = "cosession", value = it, secure = true) }
            }.body()
        }
    }
}
