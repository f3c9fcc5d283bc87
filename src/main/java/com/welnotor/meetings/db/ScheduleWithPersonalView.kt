/*
 * Holds one schedule entry as an immutable value, joining its timing, titles, abstract fields and
 * three HTML fields with the personal-programme fields isPersonal and personalProgrammeState.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * As a data class, two instances are equal only when every field matches, updateTimestamp
 * included.
 */
data class ScheduleWithPersonalView(
  val id: String,
  val sessionId: String,
  val scheduleBlockID: String,
  val sortOrder: Long,
  val startTime: String?,
  val endTime: String?,
  val title: String,
  val subtitle: String?,
  val abstractNumber: String?,
  val abstractIsWithdrawn: Boolean?,
  val abstractPresentingAuthorId: String?,
  val abstractDisplayNumber: String?,
  val abstractID: String?,
  val html1: String?,
  val html2: String?,
  val html3: String?,
  val updateTimestamp: Long,
  val isPersonal: String?,
  val personalProgrammeState: PersonalProgrammeState?
)
