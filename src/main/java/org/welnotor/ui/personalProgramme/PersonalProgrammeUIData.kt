/*
 * Immutable screen state whose defaults describe first start-up: both loads pending, no programme
 * yet, logged out, no today index and device time zone off.
 */
package org.welnotor.ui.personalProgramme

import com.welnotor.meetings.data.model.personal.PersonalProgramme

import org.welnotor.ui.common.ContentState

data class PersonalProgrammeUIData(
    val loading: ContentState = ContentState.LOADING,
    val personalProgrammeSyncing: ContentState = ContentState.LOADING,
    val personalProgramme: PersonalProgramme? = null,
    val useDeviceTimeZone: Boolean = false,
    val userLoggedInState: Boolean = false,
    val todayIndex: Int? = null,
    val initialStartUp: Boolean = true
)
