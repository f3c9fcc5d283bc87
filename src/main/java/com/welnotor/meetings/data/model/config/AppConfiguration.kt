package com.welnotor.meetings.data.model.config

/**
 * No field has a default, and only colors and search may be null.
 */
data class AppConfiguration(
    val versionDate: String,
    val revision: Int,
    val welcome_html: String,
    val resetPasswordURL: String,
    val createAccountURL: String,
    val prefixHTML: String,
    val navigation: List<AppConfigNavigation>,
    val colors: AppThemeColors?,
    val multiplePgSelectionEnabled: Boolean,
    val search: AppConfigSearch?,
)
