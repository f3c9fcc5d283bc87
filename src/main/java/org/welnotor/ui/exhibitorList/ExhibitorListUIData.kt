/*
 * Immutable state of the exhibitor list: load status, every exhibitor, the filter and the
 * exhibitors that pass it.
 */
package org.welnotor.ui.exhibitorList

import com.welnotor.meetings.data.model.exhibitor.Exhibitor

import org.welnotor.ui.common.ContentState

data class ExhibitorListUIData(
    val loading: ContentState = ContentState.LOADING,
    val exhibitors: List<Exhibitor> = emptyList(),
    val filterText: String = "",
    val filterType: ExhibitorFilterType = ExhibitorFilterType.NAME,
    val filteredExhibitors: List<Exhibitor> = emptyList()
)
