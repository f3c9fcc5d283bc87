/*
 * Describes each bottom bar tab by a string resource title, an icon code and a route taken from
 * ScreenRoutes. The companion function returns the four tabs in a fixed order, and that order
 * differs from the order they are declared in.
 */
package org.welnotor.ui.navigation

import org.welnotor.R

/**
 * title is a string resource id, not text, and faIconUnicode holds a four-digit hex code as plain
 * text, not the character itself.
 */
sealed class BottomSheetNavigationRoutes(
    val title: Int,
    val faIconUnicode: String,
    val screen_route: String
) {
    object SessionTabsScreen : BottomSheetNavigationRoutes(
        title = R.string.nav_item_home,
        faIconUnicode = "f37e",
        screen_route = ScreenRoutes.SessionTabsScreenRoute
    )

    object PersonalProgrammeScreen : BottomSheetNavigationRoutes(
        title = R.string.nav_item_pp,
        faIconUnicode = "e201",
        screen_route = ScreenRoutes.PersonalProgrammeScreenRoute
    )

    object SearchScreen : BottomSheetNavigationRoutes(
        title = R.string.nav_item_search,
        faIconUnicode = "f002",
        screen_route = ScreenRoutes.SearchScreenRoute
    )

    object MoreScreen : BottomSheetNavigationRoutes(
        title = R.string.nav_item_more,
        faIconUnicode = "f4a3",
        screen_route = ScreenRoutes.MoreScreenRoute
    )

    companion object {
        /**
         * Builds a new list on each call, with SearchScreen placed before PersonalProgrammeScreen.
         */
        fun getBottomBarScreens(): List<BottomSheetNavigationRoutes> {
            return listOf(SessionTabsScreen, SearchScreen, PersonalProgrammeScreen, MoreScreen)
        }
    }
}
