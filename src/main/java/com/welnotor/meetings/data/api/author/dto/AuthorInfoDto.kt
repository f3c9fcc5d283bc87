/*
 * Holds the decoded id and name of one author.
 */
package com.welnotor.meetings.data.api.author.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys id and name map to the renamed properties.
 */
@Serializable
data class AuthorInfoDto(
    @SerialName("id") val authorId: String,
    @SerialName("name") val authorName: String,
)
