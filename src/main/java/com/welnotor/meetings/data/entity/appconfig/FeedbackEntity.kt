/*
 * Serializable email address, subject and template; decoding needs all three fields.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackEntity(
    val emailAddress: String,
    val subject: String,
    val template: String
)
