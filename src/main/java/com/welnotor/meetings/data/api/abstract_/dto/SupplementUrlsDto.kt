/*
 * Holds a supplement's optional link and material URLs; a missing key decodes as null.
 */
package com.welnotor.meetings.data.api.abstract_.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welnotor.meetings.data.api.abstract.dto.SupplementUrlsDto")
data class SupplementUrlsDto(
    val link: String? = null,
    val material: String? = null,
)
