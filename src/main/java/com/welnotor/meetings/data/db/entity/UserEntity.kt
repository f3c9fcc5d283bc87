package com.welnotor.meetings.data.db.entity

/**
 * The logged-in user as stored on the device, together with the session token of the login.
 */
data class UserEntity(
    val fullName: String,
    val userId: String,
    val isUserRegistered: Boolean,
    val sessionToken: String,
    val welcomeHtml: String,
)
