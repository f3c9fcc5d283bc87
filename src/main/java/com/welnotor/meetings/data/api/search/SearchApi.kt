/*
 * Sends a search request as JSON to an endpoint built from the configured conference short name
 * and decodes the reply into a list of SearchDto items, returning a Result instead of throwing.
 */
package com.welnotor.meetings.data.api.search

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.search.dto.SearchDto
import com.welnotor.meetings.data.api.search.request.SearchRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class SearchApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Wrapped in runCatching, so network or decoding errors come back as a failed Result.
     */
    suspend fun searchOnline(
        searchRequest: SearchRequest?,
        sessionToken: String? = null
    ) = runCatching {
        val searchOnlineApi = UrlBuilder.getSearchOnlineApi(appConfig.conferenceShortName)
        val response = ktorClient.post(searchOnlineApi) {
            // The cosession cookie is attached only when a session token is given.
            sessionToken?.let {
                cookie(
                    name = "cosession",
                    value = it,
                    secure = true,
                    httpOnly = false
                )
            }
            contentType(ContentType.Application.Json)
            setBody(searchRequest)
        }

        // A reply that is not a JSON array of objects with id and type fails here and yields a
        // failure.
        return@runCatching response.body<List<SearchDto>>()
    }
}
