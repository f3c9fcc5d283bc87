/*
 * Keeps a PersonalProgrammeState per schedule id and serves the personal schedule as flat rows
 * read from extendedPersonalScheduleView, either alone or attached to every conference day. Both
 * joined reads listen on all the tables named in their arrays, so a notify on any of those tables
 * re-runs them. The writes here notify only personalScheduleEntity, which both joined reads
 * include. The joined rows come one per author, so a schedule entry with several authors appears
 * as several rows sharing its scheduleId.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Schedule entries in the personal programme and the personal schedule reads. scheduleEntityAdapter
 * decodes sortOrder and scheduleAuthorAssociationEntityAdapter the author sort order.
 */
public class PersonalScheduleTableQueries(
  driver: SqlDriver,
  private val personalScheduleEntityAdapter: PersonalScheduleEntity.Adapter,
  private val scheduleEntityAdapter: ScheduleEntity.Adapter,
  private val scheduleAuthorAssociationEntityAdapter: ScheduleAuthorAssociationEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads only the stored state table. Column 0 is the schedule id and column 1 the encoded state,
   * and both are required to be non-null.
   */
  public fun <T : Any> selectAll(mapper: (
    scheduleId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = Query(913842304, arrayOf("personalScheduleEntity"), driver, "PersonalScheduleTable.sq",
      "selectAll", "SELECT * FROM personalScheduleEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  public fun selectAll(): Query<PersonalScheduleEntity> = selectAll(::PersonalScheduleEntity)

  /**
   * One row per author of each personal schedule entry (one row with null author columns when it
   * has none).
   */
  public fun <T : Any> selectExtendedPersonalSchedules(mapper: (
    scheduleId: String,
    title: String,
    subtitle: String?,
    sortOrder: Long,
    abstractNumber: String?,
    abstractIsWithdrawn: Boolean?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    startTime: String?,
    endTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    codeShort: String,
    name: String,
    personalProgrammeState: PersonalProgrammeState,
    isPersonal: String,
    scheduleProgrammeTypeId: String,
    scheduleProgrammeTypeName: String?,
    isOral: Boolean,
    isPoster: Boolean,
    sessionLocation: String,
    sessionDay: String,
    timeClusterId: String,
    sessionLocation_: String,
    floorPlanColor: String?,
    floorPlanName: String?,
    authorName: String?,
    authorId: String?,
    authorSortOrder: Int?,
  ) -> T): Query<T> = Query(1045771202, arrayOf("scheduleBlockEntity", "scheduleEntity", "personalScheduleEntity", "sessionEntity", "floorPlanEntity", "scheduleAuthorAssociationEntity", "authorEntity", "programmeTypeEntity"), driver, "PersonalScheduleTable.sq",
      "selectExtendedPersonalSchedules", """
  |SELECT *
  |FROM extendedPersonalScheduleView
  |ORDER BY
  |    extendedPersonalScheduleView.startTime,
  |    extendedPersonalScheduleView.sortOrder,
  |    extendedPersonalScheduleView.authorSortOrder
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getBoolean(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(14)!!),
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      cursor.getString(17),
      cursor.getBoolean(18)!!,
      cursor.getBoolean(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getLong(28)?.let { scheduleAuthorAssociationEntityAdapter.sortOrderAdapter.decode(it) }
    )
  }

  /**
   * Rows are sorted by startTime, then sortOrder, then authorSortOrder. SQLite puts NULLs first in
   * ascending order, so entries without a startTime come before timed ones. For example, an entry
   * whose authors have sort orders 2 and 1 gives two rows, with the sort-order-1 author first. The
   * mapping reads 29 columns by index 0 to 28 and decodes the author sort order only when it is
   * non-null.
   */
  public fun selectExtendedPersonalSchedules(): Query<ExtendedPersonalScheduleView> =
      selectExtendedPersonalSchedules(::ExtendedPersonalScheduleView)

  /**
   * Every conference day, each followed by its personal schedule entries. A day without entries
   * still gives one row, with every column after day null.
   */
  public fun <T : Any> selectPersonalSchedulesGroupedByDay(mapper: (
    dayId: String,
    day: String,
    scheduleId: String?,
    title: String?,
    subtitle: String?,
    sortOrder: Long?,
    abstractNumber: String?,
    abstractIsWithdrawn: Boolean?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    startTime: String?,
    endTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    codeShort: String?,
    name: String?,
    personalProgrammeState: PersonalProgrammeState?,
    isPersonal: String?,
    scheduleProgrammeTypeId: String?,
    scheduleProgrammeTypeName: String?,
    isOral: Boolean?,
    isPoster: Boolean?,
    sessionLocation: String?,
    sessionDay: String?,
    timeClusterId: String?,
    sessionLocation_: String?,
    floorPlanColor: String?,
    floorPlanName: String?,
    authorName: String?,
    authorId: String?,
    authorSortOrder: Int?,
  ) -> T): Query<T> = Query(2070008226, arrayOf("conferenceDayEntity", "scheduleBlockEntity", "scheduleEntity", "personalScheduleEntity", "sessionEntity", "floorPlanEntity", "scheduleAuthorAssociationEntity", "authorEntity", "programmeTypeEntity"), driver, "PersonalScheduleTable.sq",
      "selectPersonalSchedulesGroupedByDay", """
  |SELECT
  |    conferenceDayEntity.id AS dayId,
  |    conferenceDayEntity.day,
  |    extendedPersonalScheduleView.*
  |FROM conferenceDayEntity
  |LEFT JOIN extendedPersonalScheduleView
  |    ON extendedPersonalScheduleView.sessionDay = conferenceDayEntity.id
  |ORDER BY
  |    conferenceDayEntity.day,
  |    extendedPersonalScheduleView.startTime,
  |    extendedPersonalScheduleView.sortOrder,
  |    extendedPersonalScheduleView.authorSortOrder
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.let { scheduleEntityAdapter.sortOrderAdapter.decode(it) },
      cursor.getString(6),
      cursor.getBoolean(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getBoolean(20),
      cursor.getBoolean(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getLong(30)?.let { scheduleAuthorAssociationEntityAdapter.sortOrderAdapter.decode(it) }
    )
  }

  /**
   * Each day comes from a LEFT JOIN matching sessionDay to the day id. Every view column therefore
   * shifts two indexes right (scheduleId is 2, authorSortOrder is 30) and becomes nullable, and
   * the state and both sort orders are decoded only when present. Rows are ordered by the day
   * column first, then as in selectExtendedPersonalSchedules. For example, a day with one entry of
   * three authors and one entry without authors yields four rows.
   */
  public fun selectPersonalSchedulesGroupedByDay(): Query<SelectPersonalSchedulesGroupedByDay> =
      selectPersonalSchedulesGroupedByDay(::SelectPersonalSchedulesGroupedByDay)

  /**
   * Same two-column mapping as selectAll, run by SelectByIdQuery with the given scheduleId bound.
   */
  public fun <T : Any> selectById(scheduleId: String, mapper: (
    scheduleId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = SelectByIdQuery(scheduleId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  public fun selectById(scheduleId: String): Query<PersonalScheduleEntity> = selectById(scheduleId,
      ::PersonalScheduleEntity)

  public fun upsert(personalScheduleEntity: PersonalScheduleEntity) {
    // INSERT OR REPLACE swaps in the new state when the row conflicts with an existing one on a
    // unique key such as scheduleId, instead of failing on the duplicate.
    driver.execute(-1242415724, """
        |INSERT OR REPLACE INTO personalScheduleEntity (
        |    scheduleId, personalProgrammeState
        |)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, personalScheduleEntity.scheduleId)
          // Encodes the state to the String the column stores; every read decodes that column with
          // the same adapter.
          bindString(1, personalScheduleEntityAdapter.personalProgrammeStateAdapter.encode(personalScheduleEntity.personalProgrammeState))
        }
    // Both joined reads list personalScheduleEntity among their tables, so this notify re-runs
    // them as well as selectAll and selectById.
    notifyQueries(-1242415724, { emit -> emit("personalScheduleEntity") })
  }

  public fun delete(scheduleIds: Collection<String>) {
    // For example, scheduleIds of size 3 give (?, ?, ?), bound in iteration order at 0, 1 and 2.
    // The identifier is null because the SQL text varies with the size.
    val scheduleIdsIndexes = createArguments(count = scheduleIds.size)
    driver.execute(null, """
        |DELETE FROM personalScheduleEntity
        |WHERE scheduleId IN $scheduleIdsIndexes
        """.trimMargin(), scheduleIds.size) {
          scheduleIds.forEachIndexed { index, scheduleIds_ ->
            bindString(index, scheduleIds_)
          }
        }
    // Removing entries also re-runs the joined reads, since personalScheduleEntity is in their
    // table lists.
    notifyQueries(-1739478512, { emit -> emit("personalScheduleEntity") })
  }

  public fun deleteAll() {
    // Deletes every stored state; no parameters are bound, hence the count of 0.
    driver.execute(-2023858831, """DELETE FROM personalScheduleEntity""", 0)
    notifyQueries(-2023858831, { emit -> emit("personalScheduleEntity") })
  }

  /**
   * Keeps scheduleId for selectById and rebinds it on each execution. Unlike the joined reads, it
   * listens only on personalScheduleEntity.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val scheduleId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("personalScheduleEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personalScheduleEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1316375221, """
    |SELECT * FROM personalScheduleEntity
    |WHERE scheduleId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, scheduleId)
    }

    public override fun toString(): String = "PersonalScheduleTable.sq:selectById"
  }
}
