package org.welnotor.ui.more

/**
 * The configuration's navigation ids that open a screen of the app. Any other id is an HTML item
 * of the configuration, shown by the HTML content screen.
 */
enum class NavigationItemType(val navItemId: String) {
    NAV_ITEM_LOGIN("login"),
    NAV_ITEM_FLOOR_PAN("floorplans"),
    NAV_ITEM_EXHIBITORS("exhibitors"),
    NAV_ITEM_LOCATION("location"),
    NAV_ITEM_SETTINGS("settings"),
}
