/*
 * Holds app configuration feature switches as boolean flags plus one nested feedback setting.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing.
 */
@Serializable
data class AppConfigFeaturesEntity(
    val messagingEnabled: Boolean,
    val floorPlansEnabled: Boolean,
    val linkAbstractPdfs: Boolean,
    val autoSyncPersonalProgramme: Boolean,
    val newsletterEnabled: Boolean,
    val newsletterSelectionEnabled: Boolean,
    val onlineFeatures: Boolean,
    val showWhatsNew: Boolean,
    val feedback: FeedbackEntity,
    val exhibitorsEnabled: Boolean,
    val exhibitorsUseSorterController: Boolean
)
