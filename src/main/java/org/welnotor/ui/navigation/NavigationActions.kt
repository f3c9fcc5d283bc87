/*
 * Extension functions on NavController that join a ScreenRoutes constant with arguments and call
 * navigate. Detail screens take ids either as path segments or as key=value pairs, so each route
 * pattern a destination declares must match these formats exactly. Bottom tabs use their own path,
 * which also trims the back stack.
 */
package org.welnotor.ui.navigation

import androidx.navigation.NavController

/****
 * Navigate to the schedules screen with required args
 * */
fun NavController.navigateToSessionSchedulesScreen(
    sessionId: String,
    programmeTypeId: String
) {
    // With sessionId "12" and programmeTypeId "3", this gives
    // "schedules/sessionId=12&programmeTypeId=3". Values are inserted as given, with no encoding.
    this.navigate(
        "${ScreenRoutes.SessionSchedulesScreenRoute}/sessionId=${sessionId}&programmeTypeId=${programmeTypeId}"
    )
}

/**
 * Navigate to the schedule details screen with required args
 */
fun NavController.navigateToScheduleDetailsScreen(
    scheduleId: String,
    isFromSearchScreen: Boolean = false
) {
    // The Boolean is written as "true" or "false". It defaults to false, so callers outside the
    // search screen can leave it out.
    this.navigate("${ScreenRoutes.ScheduleDetailsScreenRoute}/scheduleId=$scheduleId&isFromSearchScreen=$isFromSearchScreen")
}

/**
 * Navigate to the session details screen with required args
 */
fun NavController.navigateToSessionDetailsScreen(
    sessionId: String
) {
    this.navigate("${ScreenRoutes.SessionDetailsScreenRoute}/$sessionId")
}

fun NavController.navigateToExhibitorDetailScreen(
    exhibitorId: Int
) {
    // The Int id is written in decimal, so 7 becomes "exhibitor-details/7".
    this.navigate("${ScreenRoutes.ExhibitorDetailsScreenRoute}/$exhibitorId")
}

fun NavController.navigateToPersonalAppointmentDetailScreen(
    personalAppointmentId: String
) {
    this.navigate("${ScreenRoutes.PersonalAppointmentDetailsScreenRoute}/$personalAppointmentId")
}

fun NavController.navigateToHtmlContentScreen(
    navigationItemId: String
) {
    this.navigate("${ScreenRoutes.HtmlContentScreenRoute}/$navigationItemId")
}

fun NavController.navigateToLoginScreen() {
    this.navigate(ScreenRoutes.LoginScreenRoute)
}

/********************* Bottom Navigation Screens *********************/
fun NavController.navigateToBottomTab(screenRoute: String) {
    // Popping up to the start route with saveState keeps tabs from piling up on the stack.
    // launchSingleTop avoids a second copy when the tab is already on top, and restoreState false
    // opens the tab fresh rather than restoring it.
    this.navigate(screenRoute){
        // If the graph has no start route, nothing is popped and only the single-top navigate
        // applies.
        graph.startDestinationRoute?.let { startRoute ->
            popUpTo(startRoute) {
                saveState = true
            }
        }
        launchSingleTop = true
        restoreState = false
    }
}

fun NavController.navigateToFloorPlanScreen() {
    this.navigate(ScreenRoutes.FloorPlanScreenRoute)
}

fun NavController.navigateToFloorPlanDetailScreen(
    floorPlanId: String?,
    locationId : String? = "-1"
) {
    // With floorPlanId "5" and the default, this gives "floor-plan-detail-content/-1/5". A null
    // argument is written as the text "null".
    this.navigate("${ScreenRoutes.FloorPlanDetailScreenRoute}/$locationId/$floorPlanId")
}

fun NavController.navigateToExhibitorScreen() {
    this.navigate(ScreenRoutes.ExhibitorListScreenRoute)
}

fun NavController.navigateToLocationScreen() {
    this.navigate(ScreenRoutes.LocationScreenRoute)

}

fun NavController.navigateToSettingsScreen() {
    this.navigate(ScreenRoutes.SettingsScreenRoute)
}
