/*
 * Immutable state of the More tab: the configured navigation items and whether a user is logged
 * in, which restricted items need.
 */
package org.welnotor.ui.more

import com.welnotor.meetings.data.model.config.AppConfigNavigation

import org.welnotor.ui.common.ContentState

data class MoreUIData(
    val loading: ContentState = ContentState.LOADING,
    val navigationItems: List<AppConfigNavigation> = emptyList(),
    val isUserLoggedIn: Boolean = false
)
