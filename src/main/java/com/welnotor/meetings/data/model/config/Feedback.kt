/*
 * Holds the email address, subject and template for feedback.
 */
package com.welnotor.meetings.data.model.config

/**
 * None of the three fields has a default, so each must be passed.
 */
data class Feedback(
    val emailAddress: String,
    val subject: String,
    val template: String
)
