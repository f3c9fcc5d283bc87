/*
 * Holds one fixed Exhibitor with a null logo, so the exhibitor composables can be drawn without a
 * view model or repository.
 */
package org.welnotor.ui.exhibitorDetails

import com.welnotor.meetings.data.model.exhibitor.Exhibitor

/**
 * Sample data for the exhibitor previews.
 */
object PreviewDataProvider {
    val exhibitor = Exhibitor(
        id = 1,
        name = "Planetary Instruments Ltd.",
        address = "1 Orbit Road, Berlin",
        boothNumber = "A12",
        description = "Instruments for planetary science.",
        webUrl = "https://example.org",
        logo = null,
        sortOrder = 1,
    )
}
