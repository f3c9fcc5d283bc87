/*
 * Serializable record of an email address, subject and template, with the last two using the
 * serial names "subject" and "template".
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedBackDto(
    val emailAddress: String,
    @SerialName("subject")
    val emailSubject: String,
    @SerialName("template")
    val emailTemplate: String
)
