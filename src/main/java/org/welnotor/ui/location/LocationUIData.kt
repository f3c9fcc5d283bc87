/*
 * Immutable state of the location screen: load status and the conference location.
 */
package org.welnotor.ui.location

import com.welnotor.meetings.data.model.conference.ConferenceLocation

import org.welnotor.ui.common.ContentState

data class LocationUIData(
    val loading: ContentState = ContentState.LOADING,
    val location: ConferenceLocation? = null
)
