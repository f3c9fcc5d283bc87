/*
 * Serializable holder of three optional HTML strings; a missing field deserializes as null.
 */
package com.welnotor.meetings.data.api.onlineProgramme.dto

import kotlinx.serialization.Serializable

@Serializable
data class OnlineProgrammeDto(val html1: String? = null,
                              val html2: String? = null,
                              val html3: String? = null)
