/*
 * Carries one decoded author-change payload: a revision and timestamp, plus lists of added,
 * updated and deleted authors.
 */
package com.welnotor.meetings.data.api.author.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every JSON key must be present or decoding fails.
 */
@Serializable
data class AuthorDto(
    @SerialName("programmeRevision") val revision: Int,
    val timestamp: String,
    @SerialName("updated") val updatedAuthorInfo: List<AuthorInfoDto>,
    @SerialName("deleted") val deletedAuthorIds: List<String>,
    @SerialName("added") val addedAuthorInfo: List<AuthorInfoDto>,
    @SerialName("cached") val isCached: Boolean,
)
