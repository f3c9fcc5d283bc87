/*
 * Converts timestamp strings from one fixed pattern to another, mostly through formatDate, which
 * parses in Berlin time and formats in Berlin or device time, returning an empty string on any
 * failure. Alongside sit small UI helpers: parsing color strings, decoding Base64 images, bolding
 * a search match and appending a red withdrawn label, mapping theme types to string resources,
 * opening a share chooser, building a font-face snippet and converting pixels to dp. No function
 * keeps state; each builds its own formatter, so calls need no order.
 */
package org.welnotor.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

import com.welnotor.meetings.data.db.dao.ThemeStyleType

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

import org.welnotor.R

const val DATE_FORMAT = "yyyy-MM-dd"
/**
 * The unquoted Z reads a numeric offset such as +0100, so inputs in this pattern carry their own
 * zone.
 */
const val ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
const val ISO_DATE_FORMAT_TWO = "yyyy-MM-dd'T'HH:mm:ss"
/**
 * Here Z is quoted, so it is matched as literal text and the time is read in the parser's zone,
 * not as UTC.
 */
const val ISO_DATE_FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val LDT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm"
const val DATE_AND_TIME_FORMAT = "EEE, dd MMM, HH:mm"
const val DAY_AND_DATE_FORMAT_WITHOUT_YEAR = "EEE, dd MMM"
const val DAY_AND_DATE_FORMAT = "EEEE, dd MMM yyyy"
const val TIME_ONLY_FORMAT = "HH:mm"
const val DATE_ONLY_FORMAT = "dd MMM yyyy"
const val DATE_ONLY_WITHOUT_YEAR_FORMAT = "dd MMM"


fun String.toTime(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT, TIME_ONLY_FORMAT, useDeviceTimeZone)

fun String.toDateAndTime(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT, DATE_AND_TIME_FORMAT, useDeviceTimeZone)

fun String.toDateAndTimeTwo(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT_TWO, DATE_AND_TIME_FORMAT, useDeviceTimeZone)

fun String.toDate(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT, DATE_ONLY_WITHOUT_YEAR_FORMAT, useDeviceTimeZone)

/**
 * These expect a literal trailing Z, while toTime and toDate expect a numeric offset; an input of
 * the other shape fails to parse and yields an empty string.
 */
fun String.toTimeOnly(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT2, TIME_ONLY_FORMAT, useDeviceTimeZone)

fun String.localDateTimeToTimeOnly(useDeviceTimeZone: Boolean = false): String = formatDate(LDT_DATE_FORMAT, TIME_ONLY_FORMAT, useDeviceTimeZone)

fun String.toDateOnly(useDeviceTimeZone: Boolean = false): String = formatDate(ISO_DATE_FORMAT2, DATE_ONLY_FORMAT, useDeviceTimeZone)

fun String.localDateTimeToDateOnly(useDeviceTimeZone: Boolean = false): String = formatDate(LDT_DATE_FORMAT, DATE_ONLY_FORMAT, useDeviceTimeZone)

fun String.toIsoDate(useDeviceTimeZone: Boolean = false): String = formatDate(DATE_FORMAT, ISO_DATE_FORMAT2, useDeviceTimeZone)

fun String.localDateTimeToIsoDate(useDeviceTimeZone: Boolean = false): String = formatDate(LDT_DATE_FORMAT, ISO_DATE_FORMAT2, useDeviceTimeZone)

/**
 * Parses with fromFormat, then formats with toFormat. For example, an input reading 12:00 with
 * offset +0000 comes out as 13:00 while Berlin is on UTC+1.
 */
fun String.formatDate(fromFormat: String, toFormat: String, useDeviceTimeZone: Boolean = false): String {
    return try {
        // Empty input skips parsing and falls through to the elvis below, giving "".
        this.takeIf { it.isNotEmpty() }?.let {
            val originalFormatter = SimpleDateFormat(fromFormat, Locale.ENGLISH)
            // This zone only matters for patterns without an offset, whose clock values are then
            // taken as Berlin wall time.
            originalFormatter.timeZone = TimeZone.getTimeZone("Europe/Berlin")
            val dateToFormat = originalFormatter.parse(it)
            dateToFormat?.let { output ->
                val formatter = SimpleDateFormat(toFormat, Locale.ENGLISH)
                if (useDeviceTimeZone) {
                    formatter.timeZone = TimeZone.getDefault()
                } else formatter.timeZone = TimeZone.getTimeZone("Europe/Berlin")

                // An empty result becomes null, and then "".
                formatter.format(output).takeIf { it.isNotEmpty() }
            }
        } ?: ""
    } catch (e: Exception) {
        ""
    }
}

fun String.toReadableDate(useDeviceTimeZone: Boolean = false): String {
    return formatDate(DATE_FORMAT, DAY_AND_DATE_FORMAT, useDeviceTimeZone)
}

fun String.toReadableDateWithoutYear(useDeviceTimeZone: Boolean = false): String {
    return formatDate(DATE_FORMAT, DAY_AND_DATE_FORMAT_WITHOUT_YEAR, useDeviceTimeZone)
}

/**
 * LocalDateTime has no zone, so the quoted Z is appended as text and no UTC conversion happens.
 */
fun LocalDateTime.toFormattedIsoString(): String {
    return runCatching {
        this.format(DateTimeFormatter.ofPattern(ISO_DATE_FORMAT2))
    }.getOrDefault("")
}

/**
 * On any parse error the result is Color(0), which is fully transparent.
 */
fun String.toColor(): Color {
    return try {
        Color(android.graphics.Color.parseColor(this))
    } catch (e: Exception) {
        Color(0)
    }
}

fun String.decodeImage(): Bitmap {
    val decodedString = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
}

/**
 * A null or unparseable part becomes empty, so the result can be just "-" or have one side
 * missing.
 */
fun formattedSessionDateAndTime(startDate: String?, endDate: String?, useDeviceTimeZone: Boolean = false) = "${startDate?.toDateAndTime(useDeviceTimeZone).orEmpty()}-${endDate?.toTime(useDeviceTimeZone).orEmpty()}"
fun formattedSessionTime(startDate: String?, endDate: String?, useDeviceTimeZone: Boolean = false) = "${startDate?.toTime(useDeviceTimeZone).orEmpty()}-${endDate?.toTime(useDeviceTimeZone).orEmpty()}"

fun highlightSearchText(
    resultText: String,
    searchQuery: String? = null,
    color: Color = Color.Blue,
    withdrawString: String = "",
    isWithdrawn: Boolean = false,
): AnnotatedString.Builder = AnnotatedString.Builder(resultText).apply {
    // Only the first case-insensitive match is styled, and its span length is the query's length.
    searchQuery?.let {
        val startIndex = resultText.indexOf(it, ignoreCase = true)
        if (startIndex >= 0) {
            val endIndex = startIndex + it.length
            addStyle(
                SpanStyle(color = color, fontWeight = FontWeight.Bold),
                startIndex,
                endIndex,
            )
        }
    }

    if (isWithdrawn) {
        append(" ")
        // The span bounds are read from the builder's length before and after the append, so only
        // the label turns red, not the space.
        val startPosition = this.length
        append(withdrawString)
        val endPosition = this.length

        addStyle(
            SpanStyle(color = Color.Red),
            startPosition,
            endPosition,
        )
    }


}

fun getThemeStyleName(appThemeStyleType: ThemeStyleType) = when(appThemeStyleType) {
    ThemeStyleType.LightMode -> R.string.theme_mode_light
    ThemeStyleType.DarkMode -> R.string.theme_mode_dark
    ThemeStyleType.DefaultSystemMode -> R.string.theme_mode_default
}

fun Context.openShareChooser(shareUrl: String) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, shareUrl)
        type = "text/plain"
    }
    val shareIntent = Intent.createChooser(sendIntent, null)
    startActivity(shareIntent)
}

fun getOpenSansFontStyle(): String {
    return "<style> " +
            "@font-face { " +
            "font-family: verdana; " +
            "src: url('file:///android_asset/font/verdana.ttf') format('truetype'); " +
            "} </style>"
}

/**
 * A null context falls back to system resources. For example, densityDpi 320 gives a factor of 2,
 * so 100 px becomes 50 dp.
 */
fun convertPixelsToDp(px: Float, context: Context?): Float {
    val resources = context?.resources ?: Resources.getSystem()
    val metrics = resources.displayMetrics
    return px / (metrics.densityDpi / 160f)
}
