/*
 * Reads and uploads the user's personal programme for the configured conference through a shared
 * Ktor client. Both calls build their URL with UrlBuilder from appConfig.conferenceShortName, send
 * the session token as a secure cosession cookie, and decode the JSON reply into
 * PersonalProgrammeDto. The GET call only reads the programme, while the POST call first sends a
 * PersonalProgrammeRequest body. A failed request or a failed decode comes back as a failed Result
 * and is not thrown.
 */
package com.welnotor.meetings.data.api.personal

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.personal.dto.PersonalProgrammeDto
import com.welnotor.meetings.data.api.personal.request.PersonalProgrammeRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

class GetPersonalProgrammeApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    suspend fun syncPersonalProgrammes(
        sessionToken: String
    ): Result<PersonalProgrammeDto> {
        // The return inside this inline lambda leaves the function with a success, while any
        // exception from the request or from body() is caught and wrapped as a failure.
        return runCatching {
            val response = ktorClient.get {
                url(
                    UrlBuilder.getSyncPersonalProgrammesApi(
                        appConfig.conferenceShortName
                    )
                )

                cookie(
                    "cosession",
                    sessionToken,
                    secure = true
                )
                contentType(ContentType.Application.Json)
            }
            return Result.success(response.body<PersonalProgrammeDto>())
        }
    }

    suspend fun syncBulkPersonalProgrammes(
        sessionToken: String,
        ppSyncRequest: PersonalProgrammeRequest
    ): Result<PersonalProgrammeDto> {
        // Errors are handled the same way as in syncPersonalProgrammes.
        return runCatching {
            val response = ktorClient.post {
                url(
                    UrlBuilder.postBulkPersonalProgrammesApi(
                        appConfig.conferenceShortName
                    )
                )

                cookie(
                    "cosession",
                    sessionToken,
                    secure = true
                )

                contentType(ContentType.Application.Json)

                setBody(ppSyncRequest)

            }
            return Result.success(response.body<PersonalProgrammeDto>())
        }
    }
}
