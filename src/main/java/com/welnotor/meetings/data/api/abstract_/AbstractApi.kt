/*
 * Fetches abstracts from the backend with the Ktor client, using UrlBuilder paths that carry the
 * configured conference short name. Both methods send a GET, attach the session token as a
 * "cosession" cookie when one is given, and decode the response body as a list of AbstractDto. Any
 * thrown exception is caught by runCatching and returned as a failed Result rather than thrown to
 * the caller.
 */
package com.welnotor.meetings.data.api.abstract_

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.abstract_.dto.AbstractDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class AbstractApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {
    suspend fun getAbstractsOfSession(
        sessionId: String,
        sessionToken: String? = null
    ): Result<List<AbstractDto>> {
        // runCatching turns network and decoding exceptions into Result.failure.
        return runCatching {
            val api = UrlBuilder.getAbstractsOfSessionApi(appConfig.conferenceShortName, sessionId)

            ktorClient.prepareRequest {
                url(api)
                // Without a token the request is sent with no cookie at all.
                sessionToken?.let { token ->
                    cookie(
                        name = "cosession",
                        value = token,
                        secure = true
                    )
                }

                // body() must read the executed response inside execute() for the body to still be
                // available.
                method = HttpMethod.Get
            }.execute().body<List<AbstractDto>>()
        }
    }

    suspend fun getAbstractOfSchedule(
        scheduleId: String,
        sessionToken: String? = null
    ): Result<List<AbstractDto>> {
        // Also returns a list, even though it looks up a single schedule id.
        return runCatching {
            val api = UrlBuilder.getAbstractOfScheduleApi(appConfig.conferenceShortName, scheduleId)

            ktorClient.prepareRequest {
                url(api)
                sessionToken?.let { token ->
                    cookie(
                        name = "cosession",
                        value = token,
                        secure = true
                    )
                }

                method = HttpMethod.Get
            }.execute().body<List<AbstractDto>>()
        }
    }

}
