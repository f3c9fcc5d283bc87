/*
 * Immutable state of the exhibitor details: load status and the exhibitor.
 */
package org.welnotor.ui.exhibitorDetails

import com.welnotor.meetings.data.model.exhibitor.Exhibitor

import org.welnotor.ui.common.ContentState

data class ExhibitorDetailsUIData(
    val loading: ContentState = ContentState.LOADING,
    val exhibitor: Exhibitor? = null
)
