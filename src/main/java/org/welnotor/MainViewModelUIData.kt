/*
 * Holds one immutable snapshot of the main screen's state: loading and sync flags, login and
 * dashboard sheet visibility, theme colors and style, HTML strings, restricted navigation entries
 * and login status.
 */
package org.welnotor

import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.data.model.config.AppConfigNavigation
import com.welnotor.meetings.data.model.config.AppThemeColors

/**
 * Every field has a default, so a no-argument call gives a starting state with the login sheet
 * hidden, the dashboard shown and light mode set.
 */
data class MainViewModelUIData(

    val isLoading: Boolean = false,
    val showLoginSheet: ShowLoginSheetState = ShowLoginSheetState.Hidden,
    val showDashboardSheet: Boolean = true,

    // sync indicators
    val dataSyncing: Boolean = false,
    val themeSyncing: Boolean = false,
    val colorSyncing: Boolean = false,

    val themeColors: AppThemeColors? = null,
    val themeStyle: ThemeStyleType = ThemeStyleType.LightMode,

    // html content
    val prefixHtml: String? = null,
    val htmlContent: String? = null,

    val restrictedEntries: List<AppConfigNavigation> = emptyList(),
    val isUserLoggedIn: Boolean = false,
)
