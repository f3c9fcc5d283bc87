/*
 * Fetches the configuration for the app's conference short name through the Ktor client and
 * decodes the JSON body into a ConfigurationDto, optionally attaching a session cookie when a
 * token is supplied.
 */
package com.welnotor.meetings.data.api.configuration

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.configuration.dto.ConfigurationDto
import io.ktor.client.HttpClient
import io.ktor.client.request.cookie
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.call.body

class ConfigurationApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {
    suspend fun getConfigurations(sessionToken: String? = null): Result<ConfigurationDto> {
        // runCatching turns network, HTTP or decoding exceptions into a failed Result, so callers
        // receive errors as values instead of thrown exceptions.
        return runCatching {
            ktorClient.get {
                url(UrlBuilder.getConfigurationsApi(appConfig.conferenceShortName))
                // The session cookie is only sent when a token is available
                if (sessionToken != null) {
                    cookie(name = "cosession", value = sessionToken, secure = true)
                }
            }.body<ConfigurationDto>()
        }
    }
}
