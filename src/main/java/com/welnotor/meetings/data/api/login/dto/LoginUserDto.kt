/*
 * Serializable user record whose JSON keys users_id and welcomeHTML map to differently named
 * properties.
 */
package com.welnotor.meetings.data.api.login.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unannotated fields use their property names as JSON keys.
 */
@Serializable
data class LoginUserDto(
    @SerialName("users_id") val userId: String,
    val fullName : String,
    @SerialName("welcomeHTML") val welcome_html : String,
    val isRegistered : Boolean
)
