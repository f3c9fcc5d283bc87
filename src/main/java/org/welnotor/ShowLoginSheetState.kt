/*
 * Models the login sheet as hidden, or as visible with an optional navigation target id.
 */
package org.welnotor

sealed interface ShowLoginSheetState {
    data object Hidden : ShowLoginSheetState
    data class Visible(val targetNavigationId: String? = null) : ShowLoginSheetState
}
