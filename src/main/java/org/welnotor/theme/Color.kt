/*
 * Built-in light and dark palettes as Compose Color constants. Each of the fourteen light values
 * has a dark counterpart of the same name with Dark in place of Light, so a role added to one list
 * needs an entry in the other. The values are ARGB longs, read whole by Color(Long).
 */
package org.welnotor.theme

import androidx.compose.ui.graphics.Color

// Built-in colours, used where the configuration gives none.

// Light theme
val primaryColorLight = Color(0xFF005A9C)
val onPrimaryColorLight = Color(0xFFFFFFFF)
val secondaryColorLight = Color(0xFFF2B705)
val onSecondaryColorLight = Color(0xFF000000)
val tertiaryColorLight = Color(0xFF212121)
val onTertiaryColorLight = Color(0xFFBDBDBD)
val backgroundColorLight = Color(0xFFFFFFFF)
val onBackgroundColorLight = Color(0xFF212121)
val surfaceColorLight = Color(0xFFFFFFFF)
val onSurfaceColorLight = Color(0xFF212121)
/**
 * outlineLight repeats primaryColorLight's value, so changing only the primary colour leaves
 * outlines in the old one.
 */
val outlineLight = Color(0xFF005A9C)
val outlineVariantLight = Color(0xFFE0E0E0)
val errorLight = Color(0xFFB00020)
val defaultFontColorLight = Color(0xFF212121)

// Dark theme
val primaryColorDark = Color(0xFF4FA3E0)
val onPrimaryColorDark = Color(0xFF121212)
/**
 * The secondary colour has the same value in both themes.
 */
val secondaryColorDark = Color(0xFFF2B705)
val onSecondaryColorDark = Color(0xFF000000)
val tertiaryColorDark = Color(0xFFEEEEEE)
val onTertiaryColorDark = Color(0xFF616161)
val backgroundColorDark = Color(0xFF121212)
val onBackgroundColorDark = Color(0xFFEEEEEE)
val surfaceColorDark = Color(0xFF1E1E1E)
val onSurfaceColorDark = Color(0xFFEEEEEE)
val outlineDark = Color(0xFF4FA3E0)
val outlineVariantDark = Color(0xFF424242)
val errorDark = Color(0xFFCF6679)
val defaultFontColorDark = Color(0xFFEEEEEE)
