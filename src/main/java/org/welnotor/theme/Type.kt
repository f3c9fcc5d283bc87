package org.welnotor.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily

/**
 * The family of IconFontAwesome's glyphs. The app ships no Font Awesome font resource, so the
 * default family draws them.
 */
val fontAwesomeFamily: FontFamily = FontFamily.Default

/**
 * Material 3's type scale.
 */
fun typography(): Typography = Typography()
