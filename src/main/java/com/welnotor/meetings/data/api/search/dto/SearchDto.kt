/*
 * Holds one search hit's id and type from the JSON reply.
 */
package com.welnotor.meetings.data.api.search.dto

import kotlinx.serialization.Serializable

@Serializable
data class SearchDto(
    val id: String,
    val type: String,
)
