/*
 * Sends a PUT that changes one item of the user's personal programme and decodes the reply as the
 * whole updated programme. UrlBuilder forms the URL from the configured conference short name, the
 * action, the item type and the item id.
 */
package com.welnotor.meetings.data.api.personal

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.personal.dto.PersonalProgrammeDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.put
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

class UpdatePersonalProgrammeApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Any exception from the request or from decoding the body is caught by runCatching and
     * returned as a failed Result instead of being thrown.
     */
    suspend fun updatePersonalProgramme(
        sessionToken: String,
        operationAction: String,
        itemType: String,
        itemId: String
    ): Result<PersonalProgrammeDto> = kotlin.runCatching {

        ktorClient.put {
            url(
                UrlBuilder.getUpdatePersonalProgrammeApi(
                    appConfig.conferenceShortName,
                    operationAction,
                    itemType,
                    itemId
                )
            )
            // The session token is sent only as the cosession cookie.
            cookie(
                name = "cosession",
                value = sessionToken,
                secure = true
            )
            contentType(ContentType.Application.Json)
        }.body<PersonalProgrammeDto>()

    }

}
