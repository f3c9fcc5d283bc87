/*
 * Builds the app's Material 3 theme and the colour and text-style helpers that screens use inside
 * it. MeetingsAppTheme picks dark or light mode and builds a colour scheme. With no AppThemeColors
 * it uses the fixed palettes; otherwise each non-empty colour string replaces one built-in role.
 * It then colours the system bars, installs the scheme, typography and shapes, and wraps the
 * content in a full-screen Surface with a chosen text colour. The text-field and picker helpers
 * read MaterialTheme.colorScheme, so they pick up custom colours only when called from inside
 * MeetingsAppTheme's content.
 */
package org.welnotor.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Surface
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.data.model.config.AppThemeColors
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.welnotor.setDarkTheme
import org.welnotor.util.toColor

/**
 * Opacity for every disabled colour in datePickerColors; a fully opaque colour copied with this
 * alpha is drawn at 38% opacity over what lies beneath.
 */
const val DisabledAlpha = 0.38f

/**
 * Used only when MeetingsAppTheme gets no AppThemeColors. It sets twelve roles and leaves the
 * rest, including error, at darkColorScheme defaults. That means the error colour differs from
 * createDarkColorScheme's errorDark fallback.
 */
private val DarkColorPalette = darkColorScheme(
    primary = primaryColorDark,
    onPrimary = onPrimaryColorDark,
    secondary = secondaryColorDark,
    onSecondary = onSecondaryColorDark,
    tertiary = tertiaryColorDark,
    onTertiary = onTertiaryColorDark,
    background = backgroundColorDark,
    onBackground = onBackgroundColorDark,
    surface = surfaceColorDark,
    onSurface = onSurfaceColorDark,
    outline = outlineDark,
    outlineVariant = outlineVariantDark,
)

/**
 * Light counterpart used when colors is null; error likewise keeps the lightColorScheme default
 * rather than errorLight.
 */
private val LightColorPalette = lightColorScheme(
    primary = primaryColorLight,
    onPrimary = onPrimaryColorLight,
    secondary = secondaryColorLight,
    onSecondary = onSecondaryColorLight,
    tertiary = tertiaryColorLight,
    onTertiary = onTertiaryColorLight,
    background = backgroundColorLight,
    onBackground = onBackgroundColorLight,
    surface = surfaceColorLight,
    onSurface = onSurfaceColorLight,
    outline = outlineLight,
    outlineVariant = outlineVariantLight,
)

/**
 * Passed to MaterialTheme in MeetingsAppTheme, so Material components pick their corner radius
 * from these five sizes, growing from 4 dp to 28 dp.
 */
private val shapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(28.dp)
)


/**
 * Composable only because it reads the current colour scheme. Placeholder text takes tertiary, the
 * role that createLightColorScheme and createDarkColorScheme fill from the configured text colour.
 */
@Composable
fun textFieldPlaceholderStyle(): TextStyle {
    return TextStyle(
        color = MaterialTheme.colorScheme.tertiary,
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        textAlign = TextAlign.Start,
        lineHeight = 40.sp,
    )
}

/**
 * TextStyle.background paints only behind the laid-out text, not the whole field, so onPrimary
 * shows as a band behind each line. The 40 sp line height keeps that band taller than the 14 sp
 * glyphs.
 */
@Composable
fun textFieldStyle(): TextStyle {
    return TextStyle(
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight(500),
        background = MaterialTheme.colorScheme.onPrimary,
        textAlign = TextAlign.Start,
        lineHeight = 40.sp,
    )
}

/**
 * Same size and line height as the other field styles, so error text lines up with the field; it
 * uses the scheme's error role and a lighter 400 weight.
 */
@Composable
fun textFieldErrorStyle(): TextStyle {
    return TextStyle(
        color = MaterialTheme.colorScheme.error,
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Start,
        lineHeight = 40.sp,
    )
}

/**
 * Disabled variants use DisabledAlpha.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun datePickerColors(): DatePickerColors {
    // Selected years and days use primary as the container with onPrimary on top. Days inside a
    // selected range swap background and onBackground, so they read as inverted. The date text
    // field keeps the stock TextFieldDefaults colours rather than these mappings.
    return DatePickerColors(
        containerColor = MaterialTheme.colorScheme.background,
        titleContentColor = MaterialTheme.colorScheme.primary,
        headlineContentColor = MaterialTheme.colorScheme.onBackground,
        weekdayContentColor = MaterialTheme.colorScheme.onBackground,
        subheadContentColor = MaterialTheme.colorScheme.onBackground,
        navigationContentColor = MaterialTheme.colorScheme.onBackground,
        yearContentColor = MaterialTheme.colorScheme.onBackground,
        disabledYearContentColor = MaterialTheme.colorScheme.onBackground.copy(alpha = DisabledAlpha),
        currentYearContentColor = MaterialTheme.colorScheme.onBackground,
        selectedYearContentColor = MaterialTheme.colorScheme.onPrimary,
        disabledSelectedYearContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = DisabledAlpha),
        selectedYearContainerColor = MaterialTheme.colorScheme.primary,
        disabledSelectedYearContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = DisabledAlpha),
        dayContentColor = MaterialTheme.colorScheme.onBackground,
        disabledDayContentColor = MaterialTheme.colorScheme.onBackground.copy(alpha = DisabledAlpha),
        selectedDayContentColor = MaterialTheme.colorScheme.onPrimary,
        disabledSelectedDayContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = DisabledAlpha),
        selectedDayContainerColor = MaterialTheme.colorScheme.primary,
        disabledSelectedDayContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = DisabledAlpha),
        todayContentColor = MaterialTheme.colorScheme.onBackground,
        todayDateBorderColor = MaterialTheme.colorScheme.onBackground,
        dayInSelectionRangeContentColor = MaterialTheme.colorScheme.background,
        dayInSelectionRangeContainerColor = MaterialTheme.colorScheme.onBackground,
        dividerColor = MaterialTheme.colorScheme.onBackground,
        dateTextFieldColors = TextFieldDefaults.colors(),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun timePickerColors(): TimePickerColors {
    // The dial itself is filled with primary, while the selector hand uses background. Selected
    // and unselected dial numbers both use onBackground, so the hour picked on the dial is not set
    // apart by text colour.
    return TimePickerColors(
        clockDialColor = MaterialTheme.colorScheme.primary,
        clockDialSelectedContentColor = MaterialTheme.colorScheme.onBackground,
        clockDialUnselectedContentColor = MaterialTheme.colorScheme.onBackground,
        selectorColor = MaterialTheme.colorScheme.background,

        containerColor = MaterialTheme.colorScheme.background,

        periodSelectorBorderColor = MaterialTheme.colorScheme.background,
        periodSelectorSelectedContainerColor = MaterialTheme.colorScheme.primary,
        periodSelectorUnselectedContainerColor = MaterialTheme.colorScheme.background,
        periodSelectorSelectedContentColor = MaterialTheme.colorScheme.onPrimary,
        periodSelectorUnselectedContentColor = MaterialTheme.colorScheme.onBackground,

        timeSelectorSelectedContainerColor = MaterialTheme.colorScheme.primary,
        timeSelectorUnselectedContainerColor = MaterialTheme.colorScheme.background,
        timeSelectorSelectedContentColor  = MaterialTheme.colorScheme.onBackground,
        timeSelectorUnselectedContentColor  = MaterialTheme.colorScheme.onBackground,
    )
}

// Light theme

@Composable
fun createLightColorScheme(themeColors: AppThemeColors): ColorScheme {
    // Each override applies only when its string is non-empty and otherwise falls back to the
    // built-in light colour; a blank but non-empty string still goes to toColor. For example, an
    // empty primaryColor gives primaryColorLight. favoriteBarColor and errorColor are shared with
    // the dark scheme, while the other overrides have separate Light and Dark fields.
    return lightColorScheme(
            primary = themeColors.primaryColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: primaryColorLight,
            onPrimary = onPrimaryColorLight,

            secondary = themeColors.favoriteBarColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: secondaryColorLight,
            onSecondary = onSecondaryColorLight,

            tertiary = themeColors.textColorLight.takeIf { it.isNotEmpty() }?.toColor()
                ?: tertiaryColorLight,
            onTertiary = themeColors.breakLineColorLight.takeIf { it.isNotEmpty() }?.toColor()
                ?: onTertiaryColorLight,

            background = backgroundColorLight,
            onBackground = onBackgroundColorLight,

            surface = surfaceColorLight,
            onSurface = onSurfaceColorLight,

            error = themeColors.errorColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: errorLight,

            outline = themeColors.headlineUnderlineColorLight.takeIf { it.isNotEmpty() }?.toColor()
                ?: outlineLight,

            outlineVariant = themeColors.dividerColorLight.takeIf { it.isNotEmpty() }?.toColor()
                ?: outlineVariantLight
        )
}

// Dark theme

@Composable
fun createDarkColorScheme(themeColors: AppThemeColors): ColorScheme {
    // Same empty-string fallback as the light scheme. darkBackgroundColor drives background only;
    // surface and onSurface stay built-in, so text on surfaces keeps its contrast.
    return darkColorScheme(
            primary = themeColors.primaryColorDark.takeIf { it.isNotEmpty() }?.toColor()
                ?: primaryColorDark,
            onPrimary = onPrimaryColorDark,

            secondary = themeColors.favoriteBarColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: secondaryColorDark,
            onSecondary = onSecondaryColorDark,

            tertiary = themeColors.textColorDark.takeIf { it.isNotEmpty() }?.toColor()
                ?: tertiaryColorDark,

            onTertiary = themeColors.breakLineColorDark.takeIf { it.isNotEmpty() }?.toColor()
                ?: onTertiaryColorDark,

            background = themeColors.darkBackgroundColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: backgroundColorDark,
            onBackground = onBackgroundColorDark,

            surface = surfaceColorDark,
            onSurface = onSurfaceColorDark,

            error = themeColors.errorColor.takeIf { it.isNotEmpty() }?.toColor()
                ?: errorDark,

            outline = themeColors.headlineUnderlineColorDark.takeIf { it.isNotEmpty() }?.toColor()
                ?: outlineDark,

            outlineVariant = themeColors.dividerColorDark.takeIf { it.isNotEmpty() }?.toColor()
                ?: outlineVariantDark,
        )
}

/**
 * With the default arguments it follows DefaultSystemMode and the fixed palettes. Passing
 * AppThemeColors switches to the built schemes for both modes.
 */
@Composable
fun MeetingsAppTheme(
    controller: SystemUiController = rememberSystemUiController(),
    type: ThemeStyleType = ThemeStyleType.DefaultSystemMode,
    colors: AppThemeColors? = null,
    content: @Composable() () -> Unit,
) {
    // Runs before isSystemInDarkTheme is read, and type is used nowhere else here. So the chosen
    // ThemeStyleType can change the colours only through what setDarkTheme does to the
    // configuration.
    setDarkTheme(LocalContext.current, type)
    // This single flag drives the scheme choice, the system bar colours and icons, and the
    // fallback text colour, so all three always agree on the mode.
    val darkMode = isSystemInDarkTheme()

    // With non-null colors a new scheme is built from the strings on every recomposition; with
    // null colors the shared palette object is reused.
    val colorScheme = if (darkMode) {
        colors?.let { createDarkColorScheme(it) } ?: DarkColorPalette
    } else {
        colors?.let { createLightColorScheme(it) } ?: LightColorPalette
    }

    // Bars take the built-in background constants, not colorScheme.background, so a custom
    // darkBackgroundColor does not reach them. Icons are dark in light mode and light in dark
    // mode.
    controller.setStatusBarColor(
        color = if (darkMode) backgroundColorDark else backgroundColorLight,
        darkIcons = !darkMode
    )

    // Called directly in the composition body, like the status bar call above, so both bar colours
    // are re-sent on every recomposition.
    controller.setNavigationBarColor(
        color = if (darkMode) backgroundColorDark else backgroundColorLight,
        darkIcons = !darkMode
    )

    // Null when colors is null, which sends control to the built-in defaults below.
    val textColorStr = if (darkMode) colors?.textColorDark else colors?.textColorLight
    // For example, dark mode with textColorDark empty gives defaultFontColorDark, and a non-empty
    // textColorDark is parsed by toColor. The same string also sets tertiary in the scheme, so
    // content colour and tertiary match only when the string is set.
    val textContentColor =
        if (textColorStr?.isNotEmpty() == true) textColorStr.toColor() else if (darkMode) {
            defaultFontColorDark
        } else {
            defaultFontColorLight
        }

    // typography() is called on each composition, while shapes is the single shared instance.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = typography(),
        shapes = shapes
    ) {
        // Fills the screen so the scheme background shows behind all content. Descendants get
        // the text colour above as their default content colour.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorScheme.background,
            contentColor = colorScheme.onBackground,
        ) {
            // Provided inside the Surface, so it replaces the onBackground content colour that the
            // Surface set. onBackground stays in effect only for code that reads the scheme role
            // directly.
            CompositionLocalProvider(LocalContentColor provides textContentColor, content = content)
        }
    }
}
