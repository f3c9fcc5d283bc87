package org.welnotor.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import org.welnotor.ui.more.NavigationItemType

/**
 * The controller defaults to one remembered for this composition; pass one in to drive navigation
 * from outside. openLoginSheet receives null from detail and programme screens, and a More-tab
 * item id or an "html-content/" route from the More tab.
 */
@Composable
fun MainNavGraph(
    controller: NavHostController = rememberNavController(),
    openLoginSheet: (String?) -> Unit,
    onSyncDataTriggered: () -> Unit,
    closeBottomSheet: () -> Unit
) {
    // The session tabs screen is the root of this graph. navigateUp from a detail screen returns
    // toward it.
    NavHost(
        navController = controller,
        startDestination = BottomSheetNavigationRoutes.SessionTabsScreen.screen_route
    ) {

        // SESSION/SCHEDULE SCREEN
        sessionTabsScreen(
            navigateToSessionDetailsScreen = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            }
        )
        // Each detail screen passes null to openLoginSheet, so no More-tab item or route
        // accompanies that login request.
        sessionDetailScreen(
            popBackNavigation = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            openSessionsScheduleScreen = { sessionId, programmeTypeId ->
                controller.navigateToSessionSchedulesScreen(
                    sessionId,
                    programmeTypeId
                )
            },
            openFloorPlanDetailScreen = { locationId ->
                locationId?.let {
                    // A null locationId makes this a no-op. No location name is available from
                    // session details, so null is passed for it.
                    controller.navigateToFloorPlanDetailScreen(
                        null, locationId
                    )
                }
            }
        )
        sessionScheduleScreen(
            popBackNavigation = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            navigateToScheduleDetailsScreen = { scheduleId ->
                controller.navigateToScheduleDetailsScreen(
                    scheduleId = scheduleId
                )
            },
            navigateToFloorPlanDetailScreen = { locationId, locationName ->
                controller.navigateToFloorPlanDetailScreen(
                    locationName, locationId
                )
            },
        )
        scheduleDetailScreen(
            navigateToSessionDetailsScreen = { sessionId ->
                sessionId?.let { controller.navigateToSessionDetailsScreen(sessionId = sessionId) }
            },
            popBackNavigation = { controller.navigateUp() },
            openLoginSheet = { openLoginSheet(null) },
            navigateToFloorPlanDetailScreen = { locationId, locationName ->
                controller.navigateToFloorPlanDetailScreen(
                    locationName, locationId
                )
            },
        )
        searchScreen(
            navigateToSessionDetailsScreen = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            },
            navigateToScheduleDetailsScreen = { scheduleId, isSession ->
                controller.navigateToScheduleDetailsScreen(
                    scheduleId = scheduleId, isSession = isSession
                )
            }
        )

        // PERSONAL APPOINTMENT
        personalProgrammeScreen(
            navigateToSessionDetailsScreen = { sessionId ->
                controller.navigateToSessionDetailsScreen(sessionId = sessionId)
            },
            navigateToScheduleDetailsScreen = { scheduleId ->
                controller.navigateToScheduleDetailsScreen(scheduleId = scheduleId)
            },
            navigateToPersonalAppointmentDetailScreen = { appointmentId ->
                controller.navigateToPersonalAppointmentDetailScreen(
                    appointmentId = appointmentId
                )
            },
            openLoginSheet = { openLoginSheet(null) }
        )

        //MORE SCREEN
        moreTabScreen(openSelectedMoreScreen = { navItemId ->
            when (navItemId) {
                NavigationItemType.NAV_ITEM_LOGIN.navItemId -> {
                    controller.navigateToLoginScreen()
                }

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
                    // Any id not matched above falls through to the HTML content screen, so a new
                    // or unknown More item always opens somewhere rather than being ignored.
                    controller.navigateToHtmlContentScreen(navItemId)
                }
            }
        }, openLoginBottomSheet = { navItemId ->
            when (navItemId) {
                in NavigationItemType.entries.map { it.navItemId } -> {
                    // Ids of any NavigationItemType entry pass through unchanged, including
                    // entries without their own branch in openSelectedMoreScreen.
                    openLoginSheet(navItemId)
                }

                else -> {
                    // An id that is not a NavigationItemType entry is treated as an HTML content
                    // page, so the sheet gets a route string instead. For example, id "faq"
                    // becomes "html-content/faq", matching the else branch that opens
                    // navigateToHtmlContentScreen.
                    openLoginSheet("html-content/$navItemId")
                }
            }
        })
        // FLOOR PLAN
        floorPlanScreen(
            popBackNavigation = { controller.navigateUp() },
            navigateToFloorPlanDetailScreen = { floorPlanId ->
                controller.navigateToFloorPlanDetailScreen(
                    floorPlanId
                )
            }
        )
        // Login Screen
        loginScreen(
            popBackNavigation = { controller.navigateUp() },
            onSyncDataTriggered = onSyncDataTriggered, // Pass the callback down
            closeBottomSheet = closeBottomSheet
        )
        // Exhibitor Screen
        exhibitorListScreen(
            popBackNavigation = { controller.navigateUp() },
            navigateToExhibitorDetailScreen = { exhibitorId ->
                controller.navigateToExhibitorDetailScreen(
                    exhibitorId = exhibitorId
                )
            }
        )
        // Location Screen
        locationScreen(
            popBackNavigation = { controller.navigateUp() }
        )
        // Settings Screen
        settingsScreen(
            popBackNavigation = { controller.navigateUp() }
        )
        // Floor Plan Detail Screen
        floorPlanDetailScreen(
            popBackNavigation = { controller.navigateUp() }
        )

        // Exhibitor Detail Screen
        exhibitorDetailScreen(
            popBackNavigation = { controller.navigateUp() },
        )
        // Personal Appointment Details
        personalAppointmentDetailScreen(
            popBackNavigation = { controller.navigateUp() }
        )
        // Html Content Card
        htmlContentScreen(popBackNavigation = { controller.navigateUp() })
    }
}
