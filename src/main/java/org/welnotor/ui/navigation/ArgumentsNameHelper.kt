/*
 * Holds the argument key names for each destination screen. Several of them match the key=value
 * names written into route strings in NavigationActions, so a rename here must be made there too.
 */
package org.welnotor.ui.navigation

object ArgumentsNameHelper {
    object FloorPlanDetailScreen {
        /**
         * The route built for this screen puts locationId before floorPlanId as path segments,
         * even though the constants are declared the other way round.
         */
        const val floorPlanId = "floorPlanId"
        const val locationId = "locationId"
    }

    object SessionScheduleScreen {
        const val programmeTypeId = "programmeTypeId"
        const val sessionId = "sessionId"
    }

    object ScheduleDetailsScreen {
        const val isFromSearchScreen = "isFromSearchScreen"
        const val scheduleId = "scheduleId"
    }

    object SessionDetailsScreen {
        /**
         * This has the same text as SessionScheduleScreen.sessionId, so the two screens read the
         * same key name through separate constants.
         */
        const val sessionId = "sessionId"
    }

    object ExhibitorDetailsScreen {
        const val exhibitorId = "exhibitorId"
    }

    object PersonalAppointmentDetailsScreen {
        const val personalAppointmentId = "personalAppointmentId"
    }

    object HtmlContentScreen {
        const val navigationItemId = "navigationItemId"
    }
}
