/*
 * Holds one schedule row as an immutable value, with nullable properties for columns that may be
 * empty, and pairs it with column adapters that convert some properties to and from their stored
 * types.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

/**
 * As a data class, equality, hashing and copy cover all twenty-two properties, including the three
 * HTML fields and updateTimestamp.
 */
public data class ScheduleEntity(
  public val id: String,
  public val sessionId: String,
  public val scheduleBlockID: String,
  public val sortOrder: Long,
  public val isForPp: Boolean?,
  public val startTime: String?,
  public val endTime: String?,
  public val startTimeAttendance: String?,
  public val endTimeAttendance: String?,
  public val isPresentation: Boolean?,
  public val title: String,
  public val subtitle: String?,
  public val abstractNumber: String?,
  public val abstractIsWithdrawn: Boolean?,
  public val abstractPresentingAuthorId: String?,
  public val abstractDisplayNumber: String?,
  public val abstractID: String?,
  public val abstractRevision: Int?,
  public val html1: String?,
  public val html2: String?,
  public val html3: String?,
  public val updateTimestamp: Long,
) {
    /**
     * abstractRevisionAdapter decodes a stored Long into the Int property and encodes it back,
     * while the sortOrder and updateTimestamp adapters keep Long on both sides.
     */
    public class Adapter(
      public val sortOrderAdapter: ColumnAdapter<Long, Long>,
      public val abstractRevisionAdapter: ColumnAdapter<Int, Long>,
      public val updateTimestampAdapter: ColumnAdapter<Long, Long>,
    )
}
