/*
 * Describes one navigation entry; every field except isRestricted has a default, so isRestricted
 * must always be given.
 */
package com.welnotor.meetings.data.model.config

data class AppConfigNavigation(
    val label: String = "",
    val id: String = "",
    val faIcon: String = "",
    val faUnicode: String = "",
    val html: String? = "",
    val isRestricted: Boolean,
)
