package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must appear in the JSON; "colors", multiplePgSelectionEnabled and the
 * search settings may be omitted.
 */
@Serializable
data class ConfigurationDto(
    val revision: Int,
    val versionDate: String,
    val welcome_html: String,
    val resetPasswordURL: String,
    val createAccountURL: String,
    val prefixHTML: String,
    val multiplePgSelectionEnabled: Boolean = false,
    @SerialName("colors") val appColors: ApiConfigurationColorDto? = null,
    val navigation: List<ApiConfigurationNavigationDataDto>,
    val search: ApiConfigurationSearchDto? = null,
)
