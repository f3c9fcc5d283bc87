/*
 * Serializable navigation item with label, id, icon fields, optional html and a restriction flag.
 */
package com.welnotor.meetings.data.entity.appconfig

import kotlinx.serialization.Serializable

/**
 * Only html has a default, so decoding fails when any other field is missing.
 */
@Serializable
data class AppConfigNavigationEntity(
  val label: String,
  val id: String,
  val faIcon: String,
  val faUnicode: String,
  val html: String? = null,
  val isRestricted: Boolean,
)
