/*
 * Immutable state of the HTML content screen: load status, the navigation item's label and its
 * HTML after the configured prefix HTML.
 */
package org.welnotor.ui.webview

import org.welnotor.ui.common.ContentState

data class HtmlContentUIData(
    val loading: ContentState = ContentState.LOADING,
    val title: String = "",
    val htmlContent: String? = null
)
