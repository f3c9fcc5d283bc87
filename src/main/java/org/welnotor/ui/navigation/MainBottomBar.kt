/*
 * Draws a bottom navigation bar under a thin divider, one item per route in the list. The
 * highlighted tab is tracked in saved state instead of being read from the back stack. A deeplink
 * index picks the tab once per new value, and each click both navigates the controller and moves
 * the highlight.
 */
package org.welnotor.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import org.welnotor.ui.components.DefaultDivider

@Composable
fun MainBottomBar(
    controller: NavHostController = rememberNavController(),
    bottomNavItems: List<BottomSheetNavigationRoutes> = BottomSheetNavigationRoutes.getBottomBarScreens(),
    indexByDeeplink: Int,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DefaultDivider(thickness = 1.dp)
        // Index of the highlighted tab; it survives recreation. An index outside the list, such as
        // 5 with four items, leaves no tab highlighted.
        val lastSelectedIndex = rememberSaveable { mutableStateOf(0) }
        // The deeplink index last applied, saved too: the effect runs again when a recreated
        // activity composes the bar, and must then keep the restored tab.
        val appliedIndexByDeeplink = rememberSaveable { mutableStateOf<Int?>(null) }

        // Sync the selected tab with the index coming from a deeplink
        LaunchedEffect(
            key1 = indexByDeeplink,
            block = {
                if (appliedIndexByDeeplink.value != indexByDeeplink) {
                    // For example, after recreation with applied index 2 and a user-chosen tab 0,
                    // the same deeplink index 2 is skipped and tab 0 stays.
                    lastSelectedIndex.value = indexByDeeplink
                    appliedIndexByDeeplink.value = indexByDeeplink
                }
            },
        )

        NavigationBar(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.background,
            tonalElevation = 0.dp,
        ) {
            bottomNavItems.forEachIndexed { index, navItem ->
                val selectedItem = index == lastSelectedIndex.value

                NavigationBarItem(
                    selected = selectedItem,
                    onClick = {
                        controller.navigate(navItem.screen_route) {
                            // With no start route, nothing is popped and each click stacks another
                            // destination.
                            controller.graph.startDestinationRoute?.let { route ->
                                popUpTo(route) {
                                    saveState = true
                                }
                            }
                            launchSingleTop = true
                            // Screen state saved by the pop is never brought back by this bar, so
                            // a tab always opens fresh.
                            restoreState = false
                            // Re-tapping the current tab calls popUpTo again. The later call
                            // replaces the earlier one, so saveState falls back to false and the
                            // popped screens are discarded.
                            if (index == lastSelectedIndex.value) {
                                controller.graph.startDestinationRoute?.let { route ->
                                    popUpTo(route) {
                                        inclusive = false
                                    }
                                }
                            }
                            // Runs while the controller builds the navigation options, so the
                            // highlight moves together with the navigate call.
                            lastSelectedIndex.value = index
                        }
                    },
                    icon = {
                        bottomBarIcon(navItem, selectedItem)
                    },
                    label = {
                        bottomBarLabel(navItem, selectedItem)
                    },
                    alwaysShowLabel = true,
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = MaterialTheme.colorScheme.primary,
                        selectedTextColor = MaterialTheme.colorScheme.primary,
                        unselectedIconColor = MaterialTheme.colorScheme.tertiary,
                        unselectedTextColor = MaterialTheme.colorScheme.tertiary,
                    ),
                )
            }
        }
    }
}

@Composable
@Preview
fun HomeBottomBarPreview() {
    // Uses a fresh controller and the default routes, with the first tab selected.
    MainBottomBar(indexByDeeplink = 0)
}
