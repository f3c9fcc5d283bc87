package org.welnotor.ui

/**
 * Links of the welcome sheet that open a bottom tab. Any other link is a More item, its id after
 * "more/" (e.g. "meetings://more/conduct").
 */
enum class BrowseDeeplink(val deeplinkUrl: String) {
    BROWSE("meetings://browse"),
    SEARCH("meetings://search"),
    PERSONAL_PROGRAMME("meetings://personal-programme"),
    MORE("meetings://more"),
}
