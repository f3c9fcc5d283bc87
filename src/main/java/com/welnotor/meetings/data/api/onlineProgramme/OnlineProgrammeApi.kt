/*
 * Fetches an online programme as OnlineProgrammeDto through one of three GET endpoints: by
 * session, by session and programme type, or by schedule. Each method builds its URL from the
 * configured conference short name plus the given ids, attaches the optional session token as a
 * secure "cosession" cookie, and decodes the body. runCatching turns any exception thrown by the
 * request or the decoding into a failed Result rather than letting it propagate.
 */
package com.welnotor.meetings.data.api.onlineProgramme

import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.UrlBuilder
import com.welnotor.meetings.data.api.onlineProgramme.dto.OnlineProgrammeDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.cookie
import io.ktor.client.request.get
import io.ktor.client.request.url

/**
 * OnlineProgrammeApi: Handles network operations for fetching online programme data.
 */
class OnlineProgrammeApi(
    private val ktorClient: HttpClient,
    private val appConfig: AppConfig
) {

    /**
     * Fetches the online programme for a session.
     */
    suspend fun getOnlineProgrammeOfSession(
        sessionId: String,
        sessionToken: String? = null
    ): Result<OnlineProgrammeDto> = runCatching {
        val url = UrlBuilder.getOnlineProgrammeOfSessionApi(appConfig.conferenceShortName, sessionId)
        ktorClient.get {
            url(url)
            // With a null token no cookie is added, so the request goes out without any session
            // cookie.
            sessionToken?.let {
                cookie("cosession", it, secure = true)
            }
        }.body<OnlineProgrammeDto>()
    }

    /**
     * Fetches the online programme for a session's programme type.
     */
    suspend fun getOnlineProgrammeOfSessionProgramme(
        sessionId: String,
        programmeTypeId: String,
        sessionToken: String? = null
    ): Result<OnlineProgrammeDto> = runCatching {
        // The programme type id is passed after the session id, in the order UrlBuilder takes
        // them.
        val url = UrlBuilder.getOnlineProgrammeOfSessionProgrammeApi(
            appConfig.conferenceShortName,
            sessionId,
            programmeTypeId
        )
        ktorClient.get {
            url(url)
            sessionToken?.let {
                cookie("cosession", it, secure = true)
            }
        }.body<OnlineProgrammeDto>()
    }

    /**
     * Fetches the online programme for a schedule.
     */
    suspend fun getOnlineProgrammeOfSchedule(
        scheduleId: String,
        sessionToken: String? = null
    ): Result<OnlineProgrammeDto> = runCatching {
        // Schedule lookups need only the schedule id and the conference short name, with no
        // session id.
        val url = UrlBuilder.getOnlineProgrammeOfScheduleApi(appConfig.conferenceShortName, scheduleId)
        ktorClient.get {
            url(url)
            sessionToken?.let {
                cookie("cosession", it, secure = true)
            }
        }.body<OnlineProgrammeDto>()
    }
}
