/*
 * Holds theme colors as strings, with light and dark variants of text, break line, divider and
 * headline underline colors.
 */
package com.welnotor.meetings.data.model.config

/**
 * Each field defaults to an empty string, so a no-argument instance can be built.
 */
data class AppThemeColors(
    val primaryColor: String = "",
    val primaryColorDark: String = "",
    val favoriteBarColor: String = "",
    val specialBarColor: String = "",
    val errorColor: String = "",
    val textColorLight: String = "",
    val breakLineColorLight: String = "",
    val dividerColorLight: String = "",
    val darkBackgroundColor: String = "",
    val textColorDark: String = "",
    val breakLineColorDark: String = "",
    val dividerColorDark: String = "",
    val headlineUnderlineColorLight: String = "",
    val headlineUnderlineColorDark: String = ""
)
