/*
 * Holds app feature switches decoded with kotlinx.serialization, where @SerialName maps each JSON
 * key onto a differently spelled Kotlin property; twitterHashtags and feedback keep their own
 * names as keys, and feedback is decoded as a nested FeedBackDto object.
 */
package com.welnotor.meetings.data.api.configuration.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding throws when any of these keys is missing from the
 * input, and the generated serializer writes every property back out under the same keys.
 */
@Serializable
data class AppFeaturesDto(
    @SerialName("hasPAPForm") val hasPapForm: Boolean,
    @SerialName("messagingEnabled") val isMessagingEnabled: Boolean,
    @SerialName("floorPlansEnabled") val isFloorPlansEnabled: Boolean,
    @SerialName("linkAbstractPDFs") val isLinkAbstractPdfs: Boolean,
    @SerialName("enablePAPNotification") val isEnablePapNotification: Boolean,
    // Seconds before the start time
    @SerialName("PAPNotificationBeforeStartTimeSeconds") val papNotificationStartTime: Long,
    @SerialName("autoSyncPersonalProgramme") val isAutoSyncPersonalProgrammeEnabled: Boolean,
    @SerialName("newsletterEnabled") val isNewsletterEnabled: Boolean,
    @SerialName("newsletterSelectionEnabled") val isNewsLetterSelectionEnabled: Boolean,
    @SerialName("onlineFeatures") val isOnlineFeaturesEnabled: Boolean,
    @SerialName("showWhatsNew") val isShowWhatsNewEnabled: Boolean,
    @SerialName("twitterEnabled") val isTwitterEnabled: Boolean,
    val twitterHashtags: List<String>,
    @SerialName("exhibitorsEnabled") val isExhibitorsEnabled: Boolean,
    @SerialName("exhibitorsUseSorterController") val isExhibitorsUseSorterController: Boolean,
    val feedback: FeedBackDto
)
