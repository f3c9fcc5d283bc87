/*
 * Serializable supplement data: thumbnail, registration flag, Url links and visibility dates.
 */
package com.welnotor.meetings.data.model.abstract_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set explicitly, independent of the Kotlin package name.
 */
@Serializable
@SerialName("com.welnotor.meetings.data.model.abstract.Supplement")
data class Supplement(
    val id: String,
    val revision: Int,
    val thumbnail: String?,
    val requiresRegistration: Boolean,
    val supplements: Url,
    val visibilityDates: VisibilityDates
)
