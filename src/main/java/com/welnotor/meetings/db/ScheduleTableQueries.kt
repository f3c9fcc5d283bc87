/*
 * Reads and writes schedule entries and serves the schedule reads through three views.
 * scheduleWithPersonalView adds the personal-programme state. scheduleListView adds block,
 * location, day, floor plan, programme type and one author per row. scheduleView adds code and
 * contentHtml to that list shape. Each parameterised read is an inner Query subclass that binds
 * its arguments at run time and listens on a fixed list of tables, so writes to any of them re-run
 * it. The three adapters convert sortOrder, abstractRevision, updateTimestamp, the personal state
 * and block sortOrder between fields and columns.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Schedule entries and the schedule reads over scheduleWithPersonalView, scheduleListView and
 * scheduleView. scheduleAuthorAssociationEntity references scheduleEntity with ON DELETE CASCADE,
 * so writes here also notify its listeners.
 */
public class ScheduleTableQueries(
  driver: SqlDriver,
  private val scheduleEntityAdapter: ScheduleEntity.Adapter,
  private val personalScheduleEntityAdapter: PersonalScheduleEntity.Adapter,
  private val scheduleBlockEntityAdapter: ScheduleBlockEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every scheduleEntity column in table order with no ORDER BY. isForPp, isPresentation and
   * abstractIsWithdrawn may be null, and abstractRevision is decoded only when present.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    isForPp: Boolean?,
    startTime: String?,
    endTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    isPresentation: Boolean?,
    title: String,
    subtitle: String?,
    abstractNumber: String?,
    abstractIsWithdrawn: Boolean?,
    abstractPresentingAuthorId: String?,
    abstractDisplayNumber: String?,
    abstractID: String?,
    abstractRevision: Int?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
  ) -> T): Query<T> = Query(-205140448, arrayOf("scheduleEntity"), driver, "ScheduleTable.sq",
      "selectAll", "SELECT * FROM scheduleEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getBoolean(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getBoolean(9),
      cursor.getString(10)!!,
      cursor.getString(11),
      cursor.getString(12),
      cursor.getBoolean(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getLong(17)?.let { scheduleEntityAdapter.abstractRevisionAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(21)!!)
    )
  }

  /**
   * Passes the ScheduleEntity constructor, whose 22 parameters follow the column order above.
   */
  public fun selectAll(): Query<ScheduleEntity> = selectAll(::ScheduleEntity)

  /**
   * Maps the 19 view columns by position. isPersonal stays a nullable String, and
   * personalProgrammeState is decoded only when column 18 is non-null, so an entry without a
   * personal state still maps with null there.
   */
  public fun <T : Any> selectScheduleWithPersonalById(id: String, mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    startTime: String?,
    endTime: String?,
    title: String,
    subtitle: String?,
    abstractNumber: String?,
    abstractIsWithdrawn: Boolean?,
    abstractPresentingAuthorId: String?,
    abstractDisplayNumber: String?,
    abstractID: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
  ) -> T): Query<T> = SelectScheduleWithPersonalByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getBoolean(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(16)!!),
      cursor.getString(17),
      cursor.getString(18)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) }
    )
  }

  /**
   * The ScheduleWithPersonalView constructor fits because its parameters follow the mapper's
   * order.
   */
  public fun selectScheduleWithPersonalById(id: String): Query<ScheduleWithPersonalView> =
      selectScheduleWithPersonalById(id, ::ScheduleWithPersonalView)

  /**
   * Schedule entries of one session, one row per author (one row with null author columns when an
   * entry has none).
   */
  public fun <T : Any> selectScheduleListBySessionId(sessionId: String, mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    startTime: String?,
    endTime: String?,
    title: String,
    subtitle: String?,
    abstractIsWithdrawn: Boolean?,
    abstractNumber: String?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    isPersonal: String?,
    abstractID: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    personalProgrammeState: PersonalProgrammeState?,
    codeShort: String,
    blockSortOrder: Long,
    followingBreak: String?,
    programmeId: String,
    sessionDay: String,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    location: String,
    locationId: String?,
    dayDate: String,
    floorPlanName: String?,
    floorPlanColor: String?,
    floorPlanId: String?,
    programmeTypeName: String?,
    isOral: Boolean,
    isPoster: Boolean,
    authorId: String?,
    authorName: String?,
  ) -> T): Query<T> = SelectScheduleListBySessionIdQuery(sessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBoolean(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(17)!!),
      cursor.getString(18)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(19)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(20)!!),
      cursor.getString(21),
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26)!!,
      cursor.getString(27),
      cursor.getString(28)!!,
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getBoolean(33)!!,
      cursor.getBoolean(34)!!,
      cursor.getString(35),
      cursor.getString(36)
    )
  }

  /**
   * The mapper reads the 37 scheduleListView columns by index: 0 to 18 hold the entry and its
   * personal state, 19 to 34 the block, location, day, floor plan and programme type values, and
   * 35 and 36 the author. blockSortOrder at index 20 is decoded with scheduleBlockEntityAdapter,
   * not the schedule adapter.
   */
  public fun selectScheduleListBySessionId(sessionId: String): Query<ScheduleListView> =
      selectScheduleListBySessionId(sessionId, ::ScheduleListView)

  /**
   * Schedule entries whose title, abstract number or any author name contains text, with all
   * their author rows.
   */
  public fun <T : Any> searchSchedules(text: String, mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    startTime: String?,
    endTime: String?,
    title: String,
    subtitle: String?,
    abstractIsWithdrawn: Boolean?,
    abstractNumber: String?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    isPersonal: String?,
    abstractID: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    personalProgrammeState: PersonalProgrammeState?,
    codeShort: String,
    blockSortOrder: Long,
    followingBreak: String?,
    programmeId: String,
    sessionDay: String,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    location: String,
    locationId: String?,
    dayDate: String,
    floorPlanName: String?,
    floorPlanColor: String?,
    floorPlanId: String?,
    programmeTypeName: String?,
    isOral: Boolean,
    isPoster: Boolean,
    authorId: String?,
    authorName: String?,
  ) -> T): Query<T> = SearchSchedulesQuery(text) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBoolean(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(17)!!),
      cursor.getString(18)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(19)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(20)!!),
      cursor.getString(21),
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26)!!,
      cursor.getString(27),
      cursor.getString(28)!!,
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getBoolean(33)!!,
      cursor.getBoolean(34)!!,
      cursor.getString(35),
      cursor.getString(36)
    )
  }

  /**
   * Uses the same ScheduleListView row type and column mapping as selectScheduleListBySessionId.
   * Only the SQL, its three bindings and the order differ.
   */
  public fun searchSchedules(text: String): Query<ScheduleListView> =
      searchSchedules(text, ::ScheduleListView)

  /**
   * The given schedule entries, one row per author, in no specified order.
   */
  public fun <T : Any> selectScheduleListByIds(ids: Collection<String>, mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    startTime: String?,
    endTime: String?,
    title: String,
    subtitle: String?,
    abstractIsWithdrawn: Boolean?,
    abstractNumber: String?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    isPersonal: String?,
    abstractID: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    personalProgrammeState: PersonalProgrammeState?,
    codeShort: String,
    blockSortOrder: Long,
    followingBreak: String?,
    programmeId: String,
    sessionDay: String,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    location: String,
    locationId: String?,
    dayDate: String,
    floorPlanName: String?,
    floorPlanColor: String?,
    floorPlanId: String?,
    programmeTypeName: String?,
    isOral: Boolean,
    isPoster: Boolean,
    authorId: String?,
    authorName: String?,
  ) -> T): Query<T> = SelectScheduleListByIdsQuery(ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBoolean(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(17)!!),
      cursor.getString(18)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(19)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(20)!!),
      cursor.getString(21),
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26)!!,
      cursor.getString(27),
      cursor.getString(28)!!,
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getBoolean(33)!!,
      cursor.getBoolean(34)!!,
      cursor.getString(35),
      cursor.getString(36)
    )
  }

  /**
   * The ids collection is kept by the query object and expanded into one placeholder each time it
   * runs, so a re-run after a notification uses the same ids.
   */
  public fun selectScheduleListByIds(ids: Collection<String>): Query<ScheduleListView> =
      selectScheduleListByIds(ids, ::ScheduleListView)

  /**
   * One schedule entry with its abstract HTML, one row per author, so callers get a list even for a
   * single id.
   */
  public fun <T : Any> selectScheduleById(id: String, mapper: (
    id: String,
    sessionId: String,
    scheduleBlockID: String,
    sortOrder: Long,
    startTime: String?,
    endTime: String?,
    title: String,
    subtitle: String?,
    abstractIsWithdrawn: Boolean?,
    abstractNumber: String?,
    abstractDisplayNumber: String?,
    abstractPresentingAuthorId: String?,
    isPersonal: String?,
    abstractID: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    personalProgrammeState: PersonalProgrammeState?,
    codeShort: String,
    blockSortOrder: Long,
    followingBreak: String?,
    programmeId: String,
    sessionDay: String,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    location: String,
    locationId: String?,
    dayDate: String,
    floorPlanName: String?,
    floorPlanColor: String?,
    floorPlanId: String?,
    programmeTypeName: String?,
    isOral: Boolean,
    isPoster: Boolean,
    authorId: String?,
    authorName: String?,
    code: String,
    contentHtml: String?,
  ) -> T): Query<T> = SelectScheduleByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      scheduleEntityAdapter.sortOrderAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getBoolean(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      scheduleEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(17)!!),
      cursor.getString(18)?.let { personalScheduleEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(19)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(20)!!),
      cursor.getString(21),
      cursor.getString(22)!!,
      cursor.getString(23)!!,
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26)!!,
      cursor.getString(27),
      cursor.getString(28)!!,
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getBoolean(33)!!,
      cursor.getBoolean(34)!!,
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37)!!,
      cursor.getString(38)
    )
  }

  /**
   * Extends the list mapping with code at index 37 and contentHtml at index 38. code is read with
   * !!, so a row without it throws while mapping.
   */
  public fun selectScheduleById(id: String): Query<ScheduleView> =
      selectScheduleById(id, ::ScheduleView)

  /**
   * Reads only abstractID and abstractRevision for one entry. Both may be null, and
   * abstractRevision is decoded only when present.
   */
  public fun <T : Any> abstractIDForScheulde(id: String, mapper: (
    abstractID: String?,
    abstractRevision: Int?,
  ) -> T): Query<T> = AbstractIDForScheuldeQuery(id) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getLong(1)?.let { scheduleEntityAdapter.abstractRevisionAdapter.decode(it) }
    )
  }

  /**
   * The AbstractIDForScheulde constructor takes the two columns in the order selected.
   */
  public fun abstractIDForScheulde(id: String): Query<AbstractIDForScheulde> =
      abstractIDForScheulde(id, ::AbstractIDForScheulde)

  /**
   * Replaces a clashing row whole, so all 22 columns take the entity's values, nulls included.
   */
  public fun upsert(scheduleEntity: ScheduleEntity) {
    driver.execute(1226601460, """
        |INSERT OR REPLACE INTO scheduleEntity (
        |    id, sessionId, scheduleBlockID, sortOrder, isForPp, startTime, endTime,
        |    startTimeAttendance, endTimeAttendance, isPresentation, title, subtitle,
        |    abstractNumber, abstractIsWithdrawn, abstractPresentingAuthorId,
        |    abstractDisplayNumber, abstractID, abstractRevision, html1, html2, html3,
        |    updateTimestamp
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 22) {
          bindString(0, scheduleEntity.id)
          bindString(1, scheduleEntity.sessionId)
          bindString(2, scheduleEntity.scheduleBlockID)
          // sortOrder and updateTimestamp go through scheduleEntityAdapter, the same adapter every
          // read here decodes them with, so encode and decode must agree.
          bindLong(3, scheduleEntityAdapter.sortOrderAdapter.encode(scheduleEntity.sortOrder))
          bindBoolean(4, scheduleEntity.isForPp)
          bindString(5, scheduleEntity.startTime)
          bindString(6, scheduleEntity.endTime)
          bindString(7, scheduleEntity.startTimeAttendance)
          bindString(8, scheduleEntity.endTimeAttendance)
          bindBoolean(9, scheduleEntity.isPresentation)
          bindString(10, scheduleEntity.title)
          bindString(11, scheduleEntity.subtitle)
          bindString(12, scheduleEntity.abstractNumber)
          bindBoolean(13, scheduleEntity.abstractIsWithdrawn)
          bindString(14, scheduleEntity.abstractPresentingAuthorId)
          bindString(15, scheduleEntity.abstractDisplayNumber)
          bindString(16, scheduleEntity.abstractID)
          // A null abstractRevision binds SQL NULL without calling the adapter.
          bindLong(17, scheduleEntity.abstractRevision?.let { scheduleEntityAdapter.abstractRevisionAdapter.encode(it) })
          bindString(18, scheduleEntity.html1)
          bindString(19, scheduleEntity.html2)
          bindString(20, scheduleEntity.html3)
          bindLong(21, scheduleEntityAdapter.updateTimestampAdapter.encode(scheduleEntity.updateTimestamp))
        }
    // Emits both tables named in the class comment. Inside a transaction the notification waits
    // until the outermost transaction completes.
    notifyQueries(1226601460, { emit ->
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }

  /**
   * Changes only the three HTML fields and the timestamp of one entry, as
   * SessionTableQueries.updateOnlineProgramme does for sessions.
   */
  public fun updateOnlineProgramme(
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    scheduleId: String,
  ) {
    // If scheduleId matches no entry, no row changes, yet listeners are still notified below.
    driver.execute(-743225189, """
        |UPDATE scheduleEntity
        |SET html1 = ?, html2 = ?, html3 = ?, updateTimestamp = ?
        |WHERE id = ?
        """.trimMargin(), 5) {
          bindString(0, html1)
          bindString(1, html2)
          bindString(2, html3)
          // Encoded the same way as in upsert, so reads decode it consistently.
          bindLong(3, scheduleEntityAdapter.updateTimestampAdapter.encode(updateTimestamp))
          bindString(4, scheduleId)
        }
    // Only scheduleEntity listeners are told. Every query in this class registers on
    // scheduleEntity, so all of them re-run.
    notifyQueries(-743225189, { emit -> emit("scheduleEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // Example: ids ["a", "b"] give "(?, ?)". An empty collection gives "()" and deletes nothing.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with the number of ids, so the driver
    // does not cache it.
    driver.execute(null, """
        |DELETE FROM scheduleEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    // Notifies author-link listeners as well, just as upsert does.
    notifyQueries(729538672, { emit ->
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }

  public fun deleteAll() {
    // Empties scheduleEntity. The notification covers author links as delete's does.
    driver.execute(1152125713, """DELETE FROM scheduleEntity""", 0)
    notifyQueries(1152125713, { emit ->
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }

  /**
   * An inner class, so execute can reach the driver. It listens on scheduleEntity and
   * personalScheduleEntity, so changes to entries or personal states re-run it.
   */
  private inner class SelectScheduleWithPersonalByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", "personalScheduleEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", "personalScheduleEntity", listener = listener)
    }

    /**
     * Binds id to the single placeholder. An unknown id yields no row.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-416846928, """
    |SELECT *
    |FROM scheduleWithPersonalView
    |WHERE scheduleWithPersonalView.id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "ScheduleTable.sq:selectScheduleWithPersonalById"
  }

  /**
   * Keeps sessionId for binding. The nine listener tables mean that a change to an author, block,
   * day, floor plan or programme type also re-runs the list.
   */
  private inner class SelectScheduleListBySessionIdQuery<out T : Any>(
    public val sessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    /**
     * Orders by block position first and entry position second, so entries follow their blocks.
     * Author rows of one entry share both keys, so their order among themselves is not specified.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1349529508, """
    |SELECT *
    |FROM scheduleListView
    |WHERE scheduleListView.sessionId = ?
    |ORDER BY scheduleListView.blockSortOrder, scheduleListView.sortOrder
    """.trimMargin(), mapper, 1) {
      bindString(0, sessionId)
    }

    public override fun toString(): String = "ScheduleTable.sq:selectScheduleListBySessionId"
  }

  /**
   * Keeps the search text, which fills all three placeholders.
   */
  private inner class SearchSchedulesQuery<out T : Any>(
    public val text: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    /**
     * LIKE treats '%' and '_' in text as wildcards and ignores case for ASCII letters only.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1323372105, """
    |SELECT *
    |FROM scheduleListView
    |WHERE scheduleListView.id IN (
    |    SELECT matched.id
    |    FROM scheduleListView AS matched
    |    WHERE matched.title LIKE ('%' || ? || '%')
    |    OR matched.abstractNumber LIKE ('%' || ? || '%')
    |    OR matched.authorName LIKE ('%' || ? || '%')
    |)
    |ORDER BY scheduleListView.title, scheduleListView.id
    """.trimMargin(), mapper, 3) {
      // The same text fills all three placeholders, so "heart" makes each pattern '%heart%'.
      // Because matching happens in the id subquery, a matched entry returns all of its author
      // rows, not only the row whose author matched.
      bindString(0, text)
      bindString(1, text)
      bindString(2, text)
    }

    public override fun toString(): String = "ScheduleTable.sq:searchSchedules"
  }

  /**
   * Keeps the ids. The statement is built again on each run because its placeholder count follows
   * ids.size.
   */
  private inner class SelectScheduleListByIdsQuery<out T : Any>(
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", listener = listener)
    }

    /**
     * Builds one placeholder per id at run time. The identifier below is null because this text
     * varies and so is not cached.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(count = ids.size)
      // With no ids the list is "()", which returns no rows.
      return driver.executeQuery(null, """
      |SELECT *
      |FROM scheduleListView
      |WHERE scheduleListView.id IN $idsIndexes
      """.trimMargin(), mapper, ids.size) {
        // Binds each id at its zero-based index, matching the placeholders one for one.
        ids.forEachIndexed { index, ids_ ->
          bindString(index, ids_)
        }
      }
    }

    public override fun toString(): String = "ScheduleTable.sq:selectScheduleListByIds"
  }

  /**
   * Listens on the nine list-view tables plus abstractEntity, which this detail query also
   * registers for.
   */
  private inner class SelectScheduleByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", "abstractEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", "personalScheduleEntity", "sessionEntity",
          "scheduleBlockEntity", "floorPlanEntity", "programmeTypeEntity", "conferenceDayEntity",
          "scheduleAuthorAssociationEntity", "authorEntity", "abstractEntity", listener = listener)
    }

    /**
     * Binds id. With no ORDER BY, the entry's author rows come in no specified order, and an
     * unknown id gives no rows.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1752790678, """
    |SELECT *
    |FROM scheduleView
    |WHERE scheduleView.id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "ScheduleTable.sq:selectScheduleById"
  }

  /**
   * Listens only on scheduleEntity, the single table its SQL reads, so changes to other tables do
   * not re-run it.
   */
  private inner class AbstractIDForScheuldeQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("scheduleEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("scheduleEntity", listener = listener)
    }

    /**
     * Binds id. An unknown id gives no row, which differs from a known entry whose two columns are
     * both null.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(722185132, """
    |SELECT abstractID, abstractRevision
    |FROM scheduleEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "ScheduleTable.sq:abstractIDForScheulde"
  }
}
