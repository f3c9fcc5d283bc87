/*
 * Serializable category record; id, name and sortOrder have no defaults, so decoding needs each
 * one.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProgrammeCategoryDto(
    val id: String,
    val name: String,
    val sortOrder: Int,
)
