/*
 * Registers each destination of the app's navigation graph, one extension function on
 * NavGraphBuilder per screen. Each function binds a fixed route string to a composable screen and
 * passes the caller's callbacks through unchanged, so the host graph decides where every click
 * leads. Brace placeholders in a route become navigation arguments. Arguments without a declared
 * NavType are read as strings, and only a few routes here declare types.
 */
package org.welnotor.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import org.welnotor.ui.exhibitorDetails.ExhibitorDetailsScreen
import org.welnotor.ui.exhibitorList.ExhibitorListScreen
import org.welnotor.ui.floorplandetails.FloorPlanDetailScreen
import org.welnotor.ui.floorplans.FloorPlanScreen
import org.welnotor.ui.location.LocationScreen
import org.welnotor.ui.login.LoginScreen
import org.welnotor.ui.more.MoreScreen
import org.welnotor.ui.personalAppointmentDetails.PersonalAppointmentDetailsScreen
import org.welnotor.ui.personalProgramme.PersonalProgrammeScreen
import org.welnotor.ui.schedule.SessionScheduleScreen
import org.welnotor.ui.scheduledetails.ScheduleDetailsScreen
import org.welnotor.ui.search.SearchScreen
import org.welnotor.ui.sessiondetails.SessionDetailsScreen
import org.welnotor.ui.sessions.SessionTabsScreen
import org.welnotor.ui.settings.SettingsScreen
import org.welnotor.ui.webview.HtmlContentScreen

/**
 * The route takes no arguments, so a caller that navigates to it only needs the literal "search".
 */
fun NavGraphBuilder.searchScreen(
    onSessionItemClicked: (String) -> Unit,
    onScheduleItemClicked: (String, Boolean) -> Unit,
) {
    composable("search") {
        SearchScreen(
            onSessionItemClicked = onSessionItemClicked,
            onScheduleItemClicked = onScheduleItemClicked,
        )
    }
}

/**
 * The session id clicked in the tabs goes straight to the caller, which chooses the route to open.
 */
fun NavGraphBuilder.sessionTabsScreen(onSessionItemClicked: (String) -> Unit) {
    composable("sessions") {
        SessionTabsScreen(onSessionItemClicked = onSessionItemClicked)
    }
}

/**
 * Both callbacks take a String, so the More screen names the nested graph or login target and the
 * caller does the navigating.
 */
fun NavGraphBuilder.moreTabScreen(
    onNavigateToNestedGraph: (String) -> Unit,
    openLoginSheet: (String) -> Unit,
) {
    composable("more") {
        MoreScreen(
            onNavigateToNestedGraph = onNavigateToNestedGraph,
            openLoginSheet = openLoginSheet,
        )
    }
}

fun NavGraphBuilder.floorPlanScreen(
    onNavigateBack: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    composable("floor-plan") {
        FloorPlanScreen(
            onNavigateBack = onNavigateBack,
            onItemClick = onItemClick
        )
    }
}

/**
 * All three callbacks pass through as given; this function adds no ordering between back, sync and
 * closing the dialog.
 */
fun NavGraphBuilder.loginScreen(
    onNavigateBack: () -> Unit,
    onSyncDataTriggered: () -> Unit,
    closeBottomDialog: () -> Unit
) {
    composable("login-screen") {
        LoginScreen(
            onNavigateBack = onNavigateBack,
            onSyncDataTriggered = onSyncDataTriggered,
            closeBottomDialog = closeBottomDialog
        )
    }
}

/**
 * The list reports an Int id, which matches the IntType declared for exhibitorId in
 * exhibitorDetailScreen below.
 */
fun NavGraphBuilder.exhibitorListScreen(
    onNavigateBack: () -> Unit,
    onItemClick: (Int) -> Unit
) {
    composable("exhibitors") {
        ExhibitorListScreen(onNavigateBack = onNavigateBack, onItemClick = onItemClick)
    }
}

fun NavGraphBuilder.locationScreen(
    onNavigateBack: () -> Unit,
) {
    composable("location") {
        LocationScreen(onNavigateBack = onNavigateBack)
    }
}

fun NavGraphBuilder.settingsScreen(onNavigateBack: () -> Unit) {
    composable("settings") {
        SettingsScreen(onNavigateBack = onNavigateBack)
    }
}

/**
 * The parameter onSessionItemClick is handed to the screen's onSessionItemClicked, so the names
 * differ across this boundary.
 */
fun NavGraphBuilder.personalProgrammeScreen(
    onSessionItemClick: (String) -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onPersonalAppointmentClicked: (String) -> Unit,
    openLoginSheet: () -> Unit,
) {
    composable("personal-programme") {
        PersonalProgrammeScreen(
            onSessionItemClicked = onSessionItemClick,
            onScheduleItemClicked = onScheduleItemClicked,
            onPersonalAppointmentClicked = onPersonalAppointmentClicked,
            openLoginSheet = openLoginSheet,
        )
    }
}

fun NavGraphBuilder.htmlContentScreen(onNavigateBack: () -> Unit) {
    // navigationItemId is not declared, so it arrives as a string. The screen receives only the
    // back callback, passed by position.
    composable("html-content/{navigationItemId}") {
        HtmlContentScreen(onNavigateBack)
    }
}

fun NavGraphBuilder.sessionScheduleScreen(
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onScheduleItemClicked: (String) -> Unit,
    onNavigateToFloorPlan: (String, String) -> Unit = { _, _ -> },
) {
    // The "key=value&key=value" pattern sits inside one path segment. A caller must build exactly
    // this shape, and both values arrive as strings.
    composable("schedules/sessionId={sessionId}&programmeTypeId={programmeTypeId}") {
        SessionScheduleScreen(
            onBackClick = onBackClick,
            openLoginSheet = openLoginSheet,
            onScheduleItemClicked = onScheduleItemClicked,
            onNavigateToFloorPlan = onNavigateToFloorPlan,
        )
    }
}

fun NavGraphBuilder.scheduleDetailScreen(
    onNavigateToSession: (String) -> Unit,
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onNavigateToFloorPlan: (String, String) -> Unit = { _, _ -> },
) {
    // Only isFromSearchScreen is typed, as a Boolean, so the route must carry "true" or "false"
    // there. scheduleId stays a string.
    composable(
        route = "schedule-details/scheduleId={scheduleId}&isFromSearchScreen={isFromSearchScreen}",
        arguments = listOf(
            navArgument("isFromSearchScreen") { type = NavType.BoolType }
        )
    ) {
        ScheduleDetailsScreen(
            onBackClick = onBackClick,
            openLoginSheet = openLoginSheet,
            onNavigateToSession = onNavigateToSession,
            onNavigateToFloorPlan = onNavigateToFloorPlan,
        )
    }
}

/**
 * A programme-item click yields two strings and an empty-session click yields one. Which routes
 * they reach is up to the caller.
 */
fun NavGraphBuilder.sessionDetailScreen(
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onProgrammeItemClick: (String, String) -> Unit,
    onEmptySessionClick: (String) -> Unit
) {
    composable("session-details/{sessionId}") {
        SessionDetailsScreen(
            onBackClick = onBackClick,
            openLoginSheet = openLoginSheet,
            onProgrammeItemClick = onProgrammeItemClick,
            onEmptySessionClick = onEmptySessionClick
        )
    }
}

fun NavGraphBuilder.exhibitorDetailScreen(
    onNavigateBack: () -> Unit,
) {
    // Declaring IntType means exhibitorId must be numeric text in the route, for example
    // "exhibitor-details/42".
    composable("exhibitor-details/{exhibitorId}",
        arguments = listOf(
            navArgument("exhibitorId") { type = NavType.IntType }
        )
    ) {
        ExhibitorDetailsScreen(onNavigateBack = onNavigateBack)
    }
}

fun NavGraphBuilder.personalAppointmentDetailScreen(
    onNavigateBack: () -> Unit,
) {
    // StringType is stated explicitly here, although it matches the default for an undeclared
    // argument.
    composable("personal-appointment-details/{personalAppointmentId}",
        arguments = listOf(
            navArgument("personalAppointmentId") { type = NavType.StringType }
        )
    ) {
        PersonalAppointmentDetailsScreen(onNavigateBack = onNavigateBack)
    }
}

fun NavGraphBuilder.floorPlanDetailScreen(
    onNavigateBack: () -> Unit,
) {
    // Two separate path segments carry locationId and floorPlanId, both as strings and in that
    // order.
    composable("floor-plan-detail-content/{locationId}/{floorPlanId}") {
        FloorPlanDetailScreen(onNavigateBack = onNavigateBack)
    }
}
