/*
 * Holds app configuration decoded through kotlinx.serialization, covering theme colors, navigation
 * entries, account links and optional search settings.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * Only search has a default, so under default Json settings every other field, even nullable
 * colors, must be present in input.
 */
@Serializable
data class AppConfigEntity(
    val versionDate: String,
    val revision: Int,
    val welcome_html: String,
    val resetPasswordURL: String,
    val createAccountURL: String,
    val prefixHTML: String,
    val colors: AppThemeColorsEntity?,
    val navigation: List<AppConfigNavigationEntity>,
    val multiplePgSelectionEnabled: Boolean,
    val search: AppConfigSearchEntity? = null,
)
