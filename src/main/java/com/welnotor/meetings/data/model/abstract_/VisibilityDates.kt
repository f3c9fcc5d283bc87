/*
 * Serializable start/end string pair whose serial name drops the package's trailing underscore.
 */
package com.welnotor.meetings.data.model.abstract_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welnotor.meetings.data.model.abstract.VisibilityDates")
data class VisibilityDates(
    val start: String,
    val end: String
)
