/*
 * Carries one result row that pairs a day and time block with session details, as an immutable
 * data class.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Only the four day and time fields are non-null; every session field, sort orders included, may
 * be null and needs checking before use.
 */
data class SelectSessionsByDayAndTime(
  val dayId: String,
  val timeId: String,
  val day: String,
  val timeClusterBlock: String,
  val id: String?,
  val codeShort: String?,
  val name: String?,
  val subtitle: String?,
  val isPersonal: String?,
  val personalProgrammeState: PersonalProgrammeState?,
  val programmeTypeName: String?,
  val programmeTypeId: String?,
  val programmeTypeSortOrder: Int?,
  val programmeGroupId: String?,
  val locationId: String?,
  val sessionLocation: String?,
  val sessionStartTime: String?,
  val sessionEndTime: String?,
  val startTimeAttendance: String?,
  val endTimeAttendance: String?,
  val sessionDay: String?,
  val timeClusterId: String?,
  val scheduleBlockSortOrder: Long?,
  val sessionProgrammeGroupSortOrder: Int?,
  val floorPlanColor: String?,
)
