/*
 * Describes one programme type decoded from JSON by kotlinx.serialization, with the plural and
 * singular shortcuts read from hyphenated keys.
 */
package com.welnotor.meetings.data.api.conference.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, isOral, isPoster or sortOrder is absent, because they have no defaults,
 * while absent string fields become null.
 */
@Serializable
data class ProgrammeTypeDto(
    val id: String,
    val title: String? = null,
    val shortcut: String? = null,
    @SerialName("shortcut-plural") val shortcutPlural: String? = null,
    @SerialName("shortcut-singular") val shortcutSingular: String? = null,
    val isOral: Boolean,
    val isPoster: Boolean,
    val sortOrder: Int,
    val sharingPath: String? = null,
)
