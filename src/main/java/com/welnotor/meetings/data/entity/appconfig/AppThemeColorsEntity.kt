/*
 * Holds a set of named theme colors as plain strings, and kotlinx.serialization can encode it to
 * or decode it from formats such as JSON.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so decoding fails if any color key is missing or null.
 */
@Serializable
data class AppThemeColorsEntity(
    val primaryColor: String,
    val primaryColorDark: String,
    val favoriteBarColor: String,
    val specialBarColor: String,
    val errorColor: String,

    val textColorLight: String,
    val breakLineColorLight: String,
    val dividerColorLight: String,

    val darkBackgroundColor: String,

    val textColorDark: String,
    val breakLineColorDark: String,
    val dividerColorDark: String,

    val headlineUnderlineColorLight: String,
    val headlineUnderlineColorDark: String
)
