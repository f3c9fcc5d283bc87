/*
 * Serializable pair of optional link and material strings, either of which may be null.
 */
package com.welnotor.meetings.data.model.abstract_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.welnotor.meetings.data.model.abstract.Url")
data class Url(
    val link: String?,
    val material: String?
)
