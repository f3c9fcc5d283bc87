/*
 * Stores schedule blocks as rows of 16 columns and reads them all back through selectAll.
 * sortOrder passes through a Long-to-Long adapter, and the two display-number bounds convert
 * between nullable Int fields and Long columns. Writes are whole-row upserts or deletions by block
 * id. Each write notifies scheduleBlockEntity listeners, which include the personal-session view
 * queries and the schedule list queries that register on this table.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Schedule blocks (one session slot at one time and place).
 */
public class ScheduleBlockTableQueries(
  driver: SqlDriver,
  private val scheduleBlockEntityAdapter: ScheduleBlockEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in table order. The non-null fields use !!, so a null in any of
   * them throws while mapping, while the display-number columns are decoded only when present.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    sessionId: String,
    programmeId: String,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionFloorId: String?,
    timeClusterId: String,
    sortOrder: Long,
    sessionDay: String,
    sessionLocation: String,
    followingBreak: String?,
    displayNumberMin: Int?,
    displayNumberMax: Int?,
    locationId: String?,
  ) -> T): Query<T> = Query(-1908058689, arrayOf("scheduleBlockEntity"), driver, "ScheduleBlockTable.sq",
      "selectAll", "SELECT * FROM scheduleBlockEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12),
      cursor.getLong(13)?.let { scheduleBlockEntityAdapter.displayNumberMinAdapter.decode(it) },
      cursor.getLong(14)?.let { scheduleBlockEntityAdapter.displayNumberMaxAdapter.decode(it) },
      cursor.getString(15)
    )
  }

  public fun selectAll(): Query<ScheduleBlockEntity> = selectAll(::ScheduleBlockEntity)

  /**
   * INSERT OR REPLACE rewrites a clashing block whole, so passing null for an optional field such
   * as followingBreak or locationId clears the stored value.
   */
  public fun upsert(scheduleBlockEntity: ScheduleBlockEntity) {
    driver.execute(-387438411, """
        |INSERT OR REPLACE INTO scheduleBlockEntity (
        |    id, sessionId, programmeId, sessionStartTime, sessionEndTime,
        |    startTimeAttendance, endTimeAttendance, sessionFloorId, timeClusterId,
        |    sortOrder, sessionDay, sessionLocation, followingBreak, displayNumberMin,
        |    displayNumberMax, locationId
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 16) {
          bindString(0, scheduleBlockEntity.id)
          bindString(1, scheduleBlockEntity.sessionId)
          bindString(2, scheduleBlockEntity.programmeId)
          bindString(3, scheduleBlockEntity.sessionStartTime)
          bindString(4, scheduleBlockEntity.sessionEndTime)
          bindString(5, scheduleBlockEntity.startTimeAttendance)
          bindString(6, scheduleBlockEntity.endTimeAttendance)
          bindString(7, scheduleBlockEntity.sessionFloorId)
          bindString(8, scheduleBlockEntity.timeClusterId)
          // Encoded through the Long-to-Long adapter that selectAll decodes with at index 9.
          bindLong(9, scheduleBlockEntityAdapter.sortOrderAdapter.encode(scheduleBlockEntity.sortOrder))
          bindString(10, scheduleBlockEntity.sessionDay)
          bindString(11, scheduleBlockEntity.sessionLocation)
          bindString(12, scheduleBlockEntity.followingBreak)
          // The ?.let binds SQL NULL for a missing bound without calling the adapter. A
          // displayNumberMin of 5 is encoded by displayNumberMinAdapter, while null skips the
          // adapter.
          bindLong(13, scheduleBlockEntity.displayNumberMin?.let { scheduleBlockEntityAdapter.displayNumberMinAdapter.encode(it) })
          bindLong(14, scheduleBlockEntity.displayNumberMax?.let { scheduleBlockEntityAdapter.displayNumberMaxAdapter.encode(it) })
          bindString(15, scheduleBlockEntity.locationId)
        }
    notifyQueries(-387438411, { emit -> emit("scheduleBlockEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // Two ids give "(?, ?)". An empty collection gives "()", deleting nothing but still notifying.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text depends on ids.size, so it is not cached.
    driver.execute(null, """
        |DELETE FROM scheduleBlockEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-884501199, { emit -> emit("scheduleBlockEntity") })
  }

  public fun deleteAll() {
    driver.execute(-550792528, """DELETE FROM scheduleBlockEntity""", 0)
    // Re-runs every query registered on scheduleBlockEntity, here and in the view queries of other
    // classes.
    notifyQueries(-550792528, { emit -> emit("scheduleBlockEntity") })
  }
}
