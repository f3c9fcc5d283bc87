/*
 * Holds the app's feature switches as one immutable value; every Boolean defaults to false and
 * feedback to null, so any setting left out stays off.
 */
package com.welnotor.meetings.data.model.config

data class AppConfigFeatures(
    val messagingEnabled: Boolean = false,
    val floorPlansEnabled: Boolean = false,
    val linkAbstractPdfs: Boolean = false,
    val autoSyncPersonalProgramme: Boolean = false,
    val newsletterEnabled: Boolean = false,
    val newsletterSelectionEnabled: Boolean = false,
    val onlineFeatures: Boolean = false,
    val showWhatsNew: Boolean = false,
    val feedback: Feedback? = null,
    val exhibitorsEnabled: Boolean = false,
    val exhibitorsUseSorterController: Boolean = false,
)
