/*
 * Holds a configuration version record decoded with kotlinx.serialization, mapping JSON keys to
 * renamed properties for data revision, date and current and required app versions per platform.
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two store URLs have defaults, so only their keys may be missing from the JSON.
 */
@Serializable
data class ConfigVersionDto(
    @SerialName("dataRevision") val revision: Int,
    @SerialName("date") val date: String,
    @SerialName("currentVersionIOS") val currentIosVersion: Int,
    @SerialName("requiredVersionIOS") val expectedIosVersion: Int,
    @SerialName("currentVersionAndroid") val currentAndroidVersion: Int,
    @SerialName("requiredVersionAndroid") val expectedAndroidVersion: Int,
    @SerialName("iOSStoreUrl") val appStoreUrl: String? = null,
    @SerialName("androidStoreUrl") val playStoreUrl: String? = null,
)
