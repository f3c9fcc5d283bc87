/*
 * Conference metadata with version date, revision number and an optional location.
 */
package com.welnotor.meetings.data.model.conference

data class Conference(
    val versionDate: String,
    val revision: Int,
    val fullName: String,
    val shortName: String,
    val location: ConferenceLocation?,
)
