/*
 * Serializable record of iOS and Android current and required version numbers, a data revision and
 * optional store links.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * Store URLs default to null when absent from input.
 */
@Serializable
data class AppVersionEntity(
    val date: String,
    val dataRevision: Int,
    val currentVersionIos: Int,
    val requiredVersionIos: Int,
    val currentVersionAndroid: Int,
    val requiredVersionAndroid: Int,
    val iosStoreUrl: String? = null,
    val androidStoreUrl: String? = null
)
