/*
 * Holds per-platform current and required version numbers, a data revision, a date and optional
 * store URLs.
 */
package com.welnotor.meetings.data.model.config

/**
 * Numeric fields default to -1 and URLs default to null.
 */
data class AppVersions(
    val date: String = "",
    val dataRevision: Int = -1,
    val currentVersionIos: Int = -1,
    val requiredVersionIos: Int = -1,
    val currentVersionAndroid: Int = -1,
    val requiredVersionAndroid: Int = -1,
    val iosStoreUrl: String? = null,
    val androidStoreUrl: String? = null
)
