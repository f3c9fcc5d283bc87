/*
 * Serializable exhibitor record: the JSON key url maps to webUrl, and address, description and
 * logo default to null when absent.
 */
package com.welnotor.meetings.data.api.exhibitor.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExhibitorDataDto(
    val id: Int,
    val name: String,
    val address: String? = null,
    val boothNumber: String,
    val description: String? = null,
    @SerialName("url") val webUrl: String,
    val logo: String? = null,
    val sortOrder: Long
)
