/*
 * Fetches the configured conference's exhibitors with Ktor and decodes the response into
 * ExhibitorDto, optionally sending a session cookie.
 */
package com.welnotor.meetings.data.api.exhibitor

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.exhibitor.dto.ExhibitorDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class ExhibitorApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Any exception from the request or from decoding becomes a failed Result instead of
     * propagating; revision defaults to -1 when not given.
     */
    suspend fun getExhibitors(
        revision: Int = -1,
        sessionToken: String? = null
    ): Result<ExhibitorDto> = runCatching {
        val call = ktorClient.request {
            url(UrlBuilder.getExhibitorsApi(appConfig.conferenceShortName, revision))
            // Without a token the request carries no session cookie.
            if (sessionToken != null) cookie("cosession", sessionToken, secure = true)
            method = HttpMethod.Get
        }

        call.body<ExhibitorDto>()
    }
}
