package com.welnotor.meetings.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.welnotor.BuildConfig

/** The system property that points the app at another REST server, e.g. the stand-in in stubs/. */
const val API_BASE_URL_PROPERTY = "meetings.apiBaseUrl"

/** The REST server's base URL: the system property when set, BuildConfig's otherwise. */
fun apiBaseUrl(): String = System.getProperty(API_BASE_URL_PROPERTY) ?: BuildConfig.API_BASE_URL

/**
 * The Ktor client every Api class uses: relative paths resolve against the base URL, JSON bodies
 * go through kotlinx-serialization, and an answer that is not 2xx fails the call.
 */
fun createHttpClient(baseUrl: String = apiBaseUrl()): HttpClient = HttpClient(OkHttp) {
    expectSuccess = true
    install(ContentNegotiation) {
        json(Json { ignoreUnknownKeys = true })
    }
    defaultRequest { url(baseUrl) }
}
