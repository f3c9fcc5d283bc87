/*
 * Holds the configuration colors as strings decoded by kotlinx.serialization; every field is
 * required except specialBarColor, which defaults to "#FF0000" when its key is absent.
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiConfigurationColorDto(
    val primaryColor: String,
    val primaryColorDark: String,
    val favoriteBarColor: String,
    val specialBarColor: String = "#FF0000",
    val errorColor: String,
    val textColorLight: String,
    val breakLineColorLight: String,
    val dividerColorLight: String,
    val darkBackgroundColor: String,
    val textColorDark: String,
    val breakLineColorDark: String,
    val dividerColorDark: String,
    @SerialName("headlineUnderlineColor")
    val headlineUnderlineColorLight: String,
    val headlineUnderlineColorDark: String,
)
