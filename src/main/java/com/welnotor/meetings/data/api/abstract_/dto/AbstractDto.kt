/*
 * Data carrier decoded by kotlinx.serialization, where every field except supplement is required
 * and supplement defaults to null when missing.
 */
package com.welnotor.meetings.data.api.abstract_.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The supplement property is read from the input key "supplements".
 */
@Serializable
@SerialName("com.welnotor.meetings.data.api.abstract.dto.AbstractDto")
data class AbstractDto(
    val id: String,
    val url: String,
    val sessionID: Int,
    val abstractNumber: String,
    val contentHTML: String,

    @SerialName("supplements")
    val supplement: SupplementDto? = null,

    val revision: Int,
)
