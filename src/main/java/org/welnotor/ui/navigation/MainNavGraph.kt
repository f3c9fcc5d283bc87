/*
 * Builds the app's navigation graph in a single NavHost that starts on the session tabs route, and
 * turns each screen's callbacks into calls on one shared NavHostController. Session, schedule,
 * search and personal programme screens lead into detail screens, floor plans and back again. The
 * More tab maps menu item ids to screens. Login requests go up to the caller through
 * openLoginSheet, and the login screen receives the caller's sync and close-sheet callbacks.
 */
package org.welnotor.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import org.welnotor.ui.more.NavigationItemType

/**
 * The controller defaults to one remembered for this composition, so every navigate call below
 * acts on the same back stack. openLoginSheet gets null from the session, schedule and personal
 * programme screens, and a nav item id or an "html-content/" prefixed string from the More tab.
 */
@Composable
fun MainNavGraph(
    controller: NavHostController = rememberNavController(),
    openLoginSheet: (String?) -> Unit,
    onSyncDataTriggered: () -> Unit,
    closeBottomSheet: () -> Unit
) {
    // Whatever builds the route string for this destination must match this start route exactly,
    // or the graph has no valid start.
    NavHost(
        navController = controller,
        startDestination = BottomSheetNavigationRoutes.SessionTabsScreen.screen_route
    ) {

        // SESSION/SCHEDULE SCREEN
        sessionTabsScreen(
            onSessionItemClicked = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            }
        )
        // When onEmptySessionClick gets a null locationId, nothing happens, so the floor plan
        // screen is only opened for a known location.
        sessionDetailScreen(
            onBackClick = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            onProgrammeItemClick = { sessionId, programmeTypeId ->
                controller.navigateToSessionSchedulesScreen(
                    sessionId,
                    programmeTypeId
                )
            },
            onEmptySessionClick = { locationId ->
                locationId?.let {
                    // The first argument is the location name, which is not known here, so it is
                    // passed as null.
                    controller.navigateToFloorPlanDetailScreen(
                        null, locationId
                    )
                }
            }
        )
        // The callback receives (locationId, locationName) but forwards them in the order
        // (locationName, locationId), so changing either signature means checking this swap.
        sessionScheduleScreen(
            onBackClick = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            onScheduleItemClicked = { scheduleId ->
                controller.navigateToScheduleDetailsScreen(
                    scheduleId = scheduleId
                )
            },
            onNavigateToFloorPlan = { locationId, locationName ->
                controller.navigateToFloorPlanDetailScreen(
                    locationName, locationId
                )
            },
        )
        // A null sessionId leaves the user on the current screen. The floor plan callback swaps
        // its arguments the same way as in sessionScheduleScreen.
        scheduleDetailScreen(
            onNavigateToSession = { sessionId ->
                sessionId?.let { controller.navigateToSessionDetailsScreen(sessionId = sessionId) }
            },
            onBackClick = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            onNavigateToFloorPlan = { locationId, locationName ->
                controller.navigateToFloorPlanDetailScreen(
                    locationName, locationId
                )
            },
        )
        // Only schedule clicks from search pass the isFromSearchScreen flag. The other screens
        // call navigateToScheduleDetailsScreen without it.
        searchScreen(
            onSessionItemClicked = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            },
            onScheduleItemClicked = { scheduleId, isFromSearchScreen ->
                controller.navigateToScheduleDetailsScreen(
                    scheduleId = scheduleId, isFromSearchScreen = isFromSearchScreen
                )
            }
        )

        // PERSONAL APPOINTMENT
        personalProgrammeScreen(
            onSessionItemClick = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            },
            onScheduleItemClicked = { scheduleId ->
                controller.navigateToScheduleDetailsScreen(scheduleId = scheduleId)
            },
            onPersonalAppointmentClicked = { appointmentId ->
                controller.navigateToPersonalAppointmentDetailScreen(
                    personalAppointmentId = appointmentId
                )
            },
            openLoginSheet = { openLoginSheet(null) }
        )

        //MORE SCREEN
        moreTabScreen(onNavigateToNestedGraph = { navItemId ->
            when (navItemId) {
                // Branches are checked in order against each enum entry's navItemId, and the first
                // match wins.
                NavigationItemType.NAV_ITEM_LOGIN.navItemId -> {
                    controller.navigateToLoginScreen()
                }

                // The enum entry is spelled NAV_ITEM_FLOOR_PAN and is used here as it stands.
                NavigationItemType.NAV_ITEM_FLOOR_PAN.navItemId -> {
                    controller.navigateToFloorPlanScreen()
                }

                NavigationItemType.NAV_ITEM_EXHIBITORS.navItemId -> {
                    controller.navigateToExhibitorScreen()
                }

                NavigationItemType.NAV_ITEM_LOCATION.navItemId -> {
                    controller.navigateToLocationScreen()
                }

                NavigationItemType.NAV_ITEM_SETTINGS.navItemId -> {
                    controller.navigateToSettingsScreen()
                }

                else -> {
                    // Any id not matched above, including the id of an enum entry that has no
                    // branch of its own, opens the HTML content screen with that id.
                    controller.navigateToHtmlContentScreen(navItemId)
                }
            }
        }, openLoginSheet = { navItemId ->
            when (navItemId) {
                in NavigationItemType.entries.map { it.navItemId } -> {
                    // Ids of any NavigationItemType entry pass through unchanged, including
                    // entries without their own branch in onNavigateToNestedGraph.
                    openLoginSheet(navItemId)
                }

                else -> {
                    // An id outside the enum, for example "about", becomes "html-content/about".
                    // Enum ids are passed up unchanged. The list of enum ids is rebuilt each time
                    // this lambda runs.
                    openLoginSheet("html-content/$navItemId")
                }
            }
        })
        // FLOOR PLAN
        floorPlanScreen(
            onNavigateBack = { controller.navigateUp() },
            onItemClick = { floorPlanId ->
                controller.navigateToFloorPlanDetailScreen(
                    floorPlanId
                )
            }
        )
        // Login Screen
        loginScreen(
            onNavigateBack = { controller.navigateUp() },
            onSyncDataTriggered = onSyncDataTriggered, // Pass the callback down
            closeBottomDialog = closeBottomSheet
        )
        // Exhibitor Screen
        exhibitorListScreen(
            onNavigateBack = { controller.navigateUp() },
            onItemClick = { exhibitorId ->
                controller.navigateToExhibitorDetailScreen(
                    exhibitorId = exhibitorId
                )
            }
        )
        // Location Screen
        locationScreen(
            onNavigateBack = { controller.navigateUp() }
        )
        // Settings Screen
        settingsScreen(
            onNavigateBack = { controller.navigateUp() }
        )
        // Floor Plan Detail Screen
        floorPlanDetailScreen(
            onNavigateBack = { controller.navigateUp() }
        )

        // Exhibitor Detail Screen
        exhibitorDetailScreen(
            onNavigateBack = { controller.navigateUp() },
        )
        // Personal Appointment Details
        personalAppointmentDetailScreen(
            onNavigateBack = { controller.navigateUp() }
        )
        // Html Content Card
        htmlContentScreen(onNavigateBack = { controller.navigateUp() })
    }
}
