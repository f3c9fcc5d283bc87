package com.welnotor.meetings.data.model.login

/**
 * Data class that captures user information for logged in users
 */
data class User(
    val userFullName: String,
    val userId: String,
    val userIsRegistered: Boolean,
    val welcome_html: String
)
