/*
 * Fetches the configured conference's author data over HTTP with Ktor and returns it wrapped in a
 * Result instead of throwing.
 */
package com.welnotor.meetings.data.api.author

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.author.dto.AuthorDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class AuthorApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    suspend fun getAuthors(
        revision: Int = -1,
        sessionToken: String? = null
    ): Result<AuthorDto> {
        return try {
            // The default revision of -1 is passed to the URL builder unchanged.
            val url = UrlBuilder.getAuthorsApi(appConfig.conferenceShortName, revision)
            val response = ktorClient.prepareRequest {
                url(url)
                // The cookie is attached only when a token is given; with null, no cookie is sent.
                sessionToken?.let { cookie("cosession", it, secure = true) }
                method = HttpMethod.Get
            }.execute()

            val authors = response.body<AuthorDto>()
            Result.success(authors)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
