/*
 * Fetches one floor plan by id with an HTTP GET and decodes the response body into a floor plan
 * DTO, wrapping any thrown failure in a Result.
 */
package com.welnotor.meetings.data.api.floorPlan

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.floorPlan.dto.FloorPlanDataDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class FloorPlanApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig,
) {

    suspend fun getFloorPlan(id: String, sessionToken: String? = null): Result<FloorPlanDataDto> = runCatching {
        ktorClient.prepareRequest {
            url(UrlBuilder.floorPlansApi(appConfig.conferenceShortName, id))
            // The session cookie is sent only when a token is given, and otherwise the request
            // goes out without it.
            sessionToken?.let { cookie("cosession", value = it, secure = true) }
            method = HttpMethod.Get
        }.execute().body()
    }
}
