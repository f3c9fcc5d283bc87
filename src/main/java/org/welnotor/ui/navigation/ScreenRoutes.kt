/*
 * Holds the base route text for each screen. NavigationActions appends path or key=value arguments
 * to the detail routes, and BottomSheetNavigationRoutes refers to the four tab routes.
 */
package org.welnotor.ui.navigation

object ScreenRoutes {
    /**
     * Each value must be distinct, because NavController matches destinations by their route text.
     */
    const val SessionTabsScreenRoute = "sessions"
    const val SessionSchedulesScreenRoute = "schedules"
    const val ScheduleDetailsScreenRoute = "schedule-details"
    const val SessionDetailsScreenRoute = "session-details"
    const val ExhibitorDetailsScreenRoute = "exhibitor-details"
    const val PersonalAppointmentDetailsScreenRoute = "personal-appointment-details"
    const val HtmlContentScreenRoute = "html-content"
    const val PersonalProgrammeScreenRoute = "personal-programme"
    const val SearchScreenRoute = "search"
    const val MoreScreenRoute = "more"
    const val LoginScreenRoute = "login-screen"
    const val FloorPlanScreenRoute = "floor-plan"
    /**
     * This route is followed by two segments, location id then floor plan id.
     */
    const val FloorPlanDetailScreenRoute = "floor-plan-detail-content"
    const val ExhibitorListScreenRoute = "exhibitors"
    const val LocationScreenRoute = "location"
    const val SettingsScreenRoute = "settings"
}
