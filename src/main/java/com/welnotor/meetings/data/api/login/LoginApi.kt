/*
 * Logs a user in with an HTTP GET using basic auth against a conference-specific URL, and returns
 * the decoded user together with the session token header.
 */
package com.welnotor.meetings.data.api.login

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.login.dto.LoginUserDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.basicAuth
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url

class LoginApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig,
) {
    /**
     * runCatching turns any request or body-decoding exception into a failed Result instead of
     * throwing it.
     */
    suspend fun login(userName: String, password: String): Result<Pair<LoginUserDto, String>> = runCatching {
        UrlBuilder.getLoginApi(appConfig.conferenceShortName, userName)
            .let { url ->
                ktorClient.prepareGet {
                    url(url)
                    basicAuth(userName, password)
                }.execute()
            }
            .let { response ->
                val token = response.call.response.headers.getAll("http_x_sessiontoken")?.get(0).orEmpty()
                response.body<LoginUserDto>() to token
            }
    }
}
