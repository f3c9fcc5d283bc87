/*
 * Describes one programme group decoded from JSON, where the key parent becomes parentId.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults are required when decoding; the nullable ones may be absent.
 */
@Serializable
data class ProgrammeGroupDto(
    val id: String,
    val category: String,
    val code: String? = null,
    val name: String,
    @SerialName("parent") val parentId: String? = null,
    val sortOrder: Int,
    val eventCategoryId: String? = null,
    val url: String? = null,
)
