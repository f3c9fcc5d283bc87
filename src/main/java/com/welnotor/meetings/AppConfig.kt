package com.welnotor.meetings

/**
 * App-wide settings handed to the API classes; conferenceShortName is the path segment naming the
 * conference in every request URL.
 */
data class AppConfig(
    val conferenceShortName: String,
)
