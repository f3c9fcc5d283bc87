package com.welnotor.meetings.data.api.session

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.session.dto.SessionDataDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class SessionApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * The session changes since [revision] (-1 for everything). Any request or parsing failure
     * comes back as Result.failure.
     */
    suspend fun getSessionData(
        revision: Int = -1,
        sessionToken: String? = null
    ): Result<SessionDataDto> = runCatching {
        val url = UrlBuilder.getSessionDataApi(appConfig.conferenceShortName, revision)
        ktorClient.prepareRequest {
            url(url)
            // Without a token the request carries no session cookie.
            sessionToken?.let { cookie("cosession", it, secure = true) }
            method = HttpMethod.Get
        }.execute().body<SessionDataDto>()
    }
}
