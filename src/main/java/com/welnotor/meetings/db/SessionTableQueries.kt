/*
 * Gives typed, observable reads over the session table and the views built on it, plus the writes
 * to that table. Each public read returns a Query whose private inner class holds the bound
 * arguments. That class runs its SQL through the shared driver on every execution and registers
 * listeners on the tables it depends on. A mapper lambda turns each cursor row into a value, and a
 * second overload builds a row class with the same parameter order. Writes go through the same
 * driver and then call notifyQueries for sessionEntity, which every read here listens on, so
 * observed queries re-run after an upsert, update or delete. The constructor adapters convert
 * between the stored Long or String columns and the Int, Long and PersonalProgrammeState values
 * the mappers receive.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * The adapters are kept for the life of this object and used on every row read or written.
 * sessionEntityAdapter converts overallPosition and updateTimestamp in both directions, and
 * personalSessionEntityAdapter decodes the personal programme state. The other four adapters are
 * used here only to decode sort-order columns in the list queries. The driver parameter goes to
 * TransacterImpl, and the inner query classes reach it because they are inner classes.
 */
public class SessionTableQueries(
  driver: SqlDriver,
  private val sessionEntityAdapter: SessionEntity.Adapter,
  private val personalSessionEntityAdapter: PersonalSessionEntity.Adapter,
  private val programmeGroupEntityAdapter: ProgrammeGroupEntity.Adapter,
  private val programmeTypeEntityAdapter: ProgrammeTypeEntity.Adapter,
  private val scheduleBlockEntityAdapter: ScheduleBlockEntity.Adapter,
  private val sessionProgrammeGroupAssociationEntityAdapter:
      SessionProgrammeGroupAssociationEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column 0..3 match the SELECT list order in SelectSimpleSessionQuery. subtitle is nullable in
   * sessionEntity, so it is passed through; the other columns are asserted non-null.
   */
  public fun <T : Any> selectSimpleSession(sessionId: String, mapper: (
    codeShort: String,
    subtitle: String?,
    name: String,
    updateTimestamp: Long,
  ) -> T): Query<T> = SelectSimpleSessionQuery(sessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * Passes a constructor lambda, so each row becomes a SelectSimpleSession with fields in
   * SELECT-list order. An id that matches nothing gives a query with zero rows.
   */
  public fun selectSimpleSession(sessionId: String): Query<SelectSimpleSession> =
      selectSimpleSession(sessionId) { codeShort, subtitle, name, updateTimestamp ->
    SelectSimpleSession(
      codeShort,
      subtitle,
      name,
      updateTimestamp
    )
  }

  /**
   * Columns 0..16 are those of sessionWithPersonalView in the order of the first 17 parameters;
   * 17..26 follow the explicit list in SelectSessionQuery. Adding a view column shifts every later
   * index.
   */
  public fun <T : Any> selectSession(sessionId: String, mapper: (
    id: String,
    code: String,
    codeShort: String,
    subtitle: String?,
    name: String,
    description: String?,
    detailsUrl: String,
    overallPosition: Int,
    msos: String?,
    dsos: String?,
    speakers: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
    programmeTypeName: String?,
    programmeTypeId: String,
    sessionLocation: String,
    locationId: String?,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String,
    floorPlanColor: String?,
  ) -> T): Query<T> = SelectSessionQuery(sessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      sessionEntityAdapter.overallPositionAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      sessionEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(14)!!),
      cursor.getString(15),
      cursor.getString(16)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18)!!,
      cursor.getString(19)!!,
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25)!!,
      cursor.getString(26)
    )
  }

  /**
   * Because ::SelectSession is the mapper, its constructor must keep the same 27-parameter order
   * as the generic mapper. The query joins schedule blocks, so a session with several blocks
   * yields one row per block.
   */
  public fun selectSession(sessionId: String): Query<SelectSession> = selectSession(sessionId,
      ::SelectSession)

  /**
   * Maps the 24 columns that SELECT * returns from sessionListWithProgrammeGroupView, by position.
   * Indices 2, 11, 21 and 22 are stored as Long and decoded by the group, programme type, schedule
   * block and association sort-order adapters, in that order. Index 8 becomes a
   * PersonalProgrammeState only when it is non-null. Any column read with !! that comes back NULL
   * throws NullPointerException while that row is mapped.
   */
  public fun <T : Any> selectSessionsByProgrammeGroups(groupIds: Collection<String>,
      mapper: (
    programmeGroupCode: String?,
    programmeGroupName: String,
    programmeGroupSortOrder: Int,
    id: String,
    codeShort: String,
    name: String,
    subtitle: String?,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
    programmeTypeName: String?,
    programmeTypeId: String,
    programmeTypeSortOrder: Int,
    programmeGroupId: String,
    locationId: String?,
    sessionLocation: String,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String,
    timeClusterId: String,
    scheduleBlockSortOrder: Long,
    sessionProgrammeGroupSortOrder: Int,
    floorPlanColor: String?,
  ) -> T): Query<T> = SelectSessionsByProgrammeGroupsQuery(groupIds) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1)!!,
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(9),
      cursor.getString(10)!!,
      programmeTypeEntityAdapter.sortOrderAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      cursor.getString(13),
      cursor.getString(14)!!,
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(21)!!),
      sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.decode(cursor.getLong(22)!!),
      cursor.getString(23)
    )
  }

  /**
   * Builds SessionListWithProgrammeGroupView, the same row type that searchSessions and
   * onlineSearchSessions return, since all three read that view with SELECT *.
   */
  public fun selectSessionsByProgrammeGroups(groupIds: Collection<String>):
      Query<SessionListWithProgrammeGroupView> =
      selectSessionsByProgrammeGroups(groupIds, ::SessionListWithProgrammeGroupView)

  /**
   * Columns 0..3 come from the day-and-time view and are asserted non-null. Columns 4..24 come
   * from the LEFT JOIN side, so every one of them is nullable, and the sort orders at 12, 22 and
   * 23 are decoded only when present. A slot with dayId D and timeId T that has no session in the
   * chosen groups still yields one row: D, T, its day and block text, then null in every session
   * field.
   */
  public fun <T : Any> selectSessionsByDayAndTime(groupIds: Collection<String>, mapper: (
    dayId: String,
    timeId: String,
    day: String,
    timeClusterBlock: String,
    id: String?,
    codeShort: String?,
    name: String?,
    subtitle: String?,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
    programmeTypeName: String?,
    programmeTypeId: String?,
    programmeTypeSortOrder: Int?,
    programmeGroupId: String?,
    locationId: String?,
    sessionLocation: String?,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String?,
    timeClusterId: String?,
    scheduleBlockSortOrder: Long?,
    sessionProgrammeGroupSortOrder: Int?,
    floorPlanColor: String?,
  ) -> T): Query<T> = SelectSessionsByDayAndTimeQuery(groupIds) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { programmeTypeEntityAdapter.sortOrderAdapter.decode(it) },
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getLong(22)?.let { scheduleBlockEntityAdapter.sortOrderAdapter.decode(it) },
      cursor.getLong(23)?.let { sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.decode(it) },
      cursor.getString(24)
    )
  }

  /**
   * Default overload that maps each row with the SelectSessionsByDayAndTime constructor, so that
   * class must keep the 25-parameter order above.
   */
  public fun selectSessionsByDayAndTime(groupIds: Collection<String>):
      Query<SelectSessionsByDayAndTime> =
      selectSessionsByDayAndTime(groupIds, ::SelectSessionsByDayAndTime)

  /**
   * Uses the same column layout and decoding as selectSessionsByProgrammeGroups, because both read
   * sessionListWithProgrammeGroupView with SELECT *. Only the filter and the ordering differ.
   */
  public fun <T : Any> searchSessions(name: String, mapper: (
    programmeGroupCode: String?,
    programmeGroupName: String,
    programmeGroupSortOrder: Int,
    id: String,
    codeShort: String,
    name: String,
    subtitle: String?,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
    programmeTypeName: String?,
    programmeTypeId: String,
    programmeTypeSortOrder: Int,
    programmeGroupId: String,
    locationId: String?,
    sessionLocation: String,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String,
    timeClusterId: String,
    scheduleBlockSortOrder: Long,
    sessionProgrammeGroupSortOrder: Int,
    floorPlanColor: String?,
  ) -> T): Query<T> = SearchSessionsQuery(name) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1)!!,
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(9),
      cursor.getString(10)!!,
      programmeTypeEntityAdapter.sortOrderAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      cursor.getString(13),
      cursor.getString(14)!!,
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(21)!!),
      sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.decode(cursor.getLong(22)!!),
      cursor.getString(23)
    )
  }

  /**
   * Default overload; its rows come back sorted by session name.
   */
  public fun searchSessions(name: String): Query<SessionListWithProgrammeGroupView> =
      searchSessions(name, ::SessionListWithProgrammeGroupView)

  /**
   * Maps rows for an explicit list of session ids, using the view layout it shares with the group
   * and search queries. An id absent from the view simply produces no row.
   */
  public fun <T : Any> onlineSearchSessions(sessionIds: Collection<String>, mapper: (
    programmeGroupCode: String?,
    programmeGroupName: String,
    programmeGroupSortOrder: Int,
    id: String,
    codeShort: String,
    name: String,
    subtitle: String?,
    isPersonal: String?,
    personalProgrammeState: PersonalProgrammeState?,
    programmeTypeName: String?,
    programmeTypeId: String,
    programmeTypeSortOrder: Int,
    programmeGroupId: String,
    locationId: String?,
    sessionLocation: String,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String,
    timeClusterId: String,
    scheduleBlockSortOrder: Long,
    sessionProgrammeGroupSortOrder: Int,
    floorPlanColor: String?,
  ) -> T): Query<T> = OnlineSearchSessionsQuery(sessionIds) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1)!!,
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(9),
      cursor.getString(10)!!,
      programmeTypeEntityAdapter.sortOrderAdapter.decode(cursor.getLong(11)!!),
      cursor.getString(12)!!,
      cursor.getString(13),
      cursor.getString(14)!!,
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      scheduleBlockEntityAdapter.sortOrderAdapter.decode(cursor.getLong(21)!!),
      sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.decode(cursor.getLong(22)!!),
      cursor.getString(23)
    )
  }

  /**
   * Default overload returning the shared view row type for the listed ids.
   */
  public fun onlineSearchSessions(sessionIds: Collection<String>):
      Query<SessionListWithProgrammeGroupView> =
      onlineSearchSessions(sessionIds, ::SessionListWithProgrammeGroupView)

  /**
   * Returns only the id column. A code that matches no row gives an empty result, and a code
   * shared by several rows gives one id per row.
   */
  public fun getSessionIdBySessionCode(sessionCode: String): Query<String> =
      GetSessionIdBySessionCodeQuery(sessionCode) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Reads sessionEntity with SELECT *, so indices 0..14 follow the table's column order, which is
   * also the order upsert binds its 15 values. Reordering the table's columns would shift both.
   * The SQL has no arguments, so the Query factory takes the identifier, table list, file name,
   * label and SQL directly instead of using an inner class.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    code: String,
    codeShort: String,
    subtitle: String?,
    name: String,
    description: String?,
    detailsUrl: String,
    overallPosition: Int,
    msos: String?,
    dsos: String?,
    speakers: String?,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
  ) -> T): Query<T> = Query(964195949, arrayOf("sessionEntity"), driver, "SessionTable.sq",
      "selectAll", "SELECT * FROM sessionEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      cursor.getString(5),
      cursor.getString(6)!!,
      sessionEntityAdapter.overallPositionAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      sessionEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(14)!!)
    )
  }

  /**
   * Uses ::SessionEntity as the mapper, so a row read here can be passed straight back to upsert.
   */
  public fun selectAll(): Query<SessionEntity> = selectAll(::SessionEntity)

  /**
   * SELECT count(*) returns exactly one row, with 0 for an empty table, so the !! never meets
   * NULL.
   */
  public fun count(): Query<Long> = Query(1093574187, arrayOf("sessionEntity"), driver,
      "SessionTable.sq", "count", "SELECT count(*) FROM sessionEntity") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Inserts the session, or replaces an existing row whose key conflicts with it. A replacement
   * overwrites all 15 columns, including setting nullable ones to null.
   */
  public fun upsert(sessionEntity: SessionEntity) {
    // The constant identifier names this fixed statement to the driver. The same number is passed
    // to notifyQueries below.
    driver.execute(1827829447, """
        |INSERT OR REPLACE INTO sessionEntity
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 15) {
          // Bind positions are zero-based and follow table column order, from 0 for id to 14 for
          // updateTimestamp. They match the SELECT * indices in selectAll.
          bindString(0, sessionEntity.id)
          bindString(1, sessionEntity.code)
          bindString(2, sessionEntity.codeShort)
          // subtitle is nullable in SessionEntity; binding a null value stores SQL NULL in that
          // column.
          bindString(3, sessionEntity.subtitle)
          bindString(4, sessionEntity.name)
          bindString(5, sessionEntity.description)
          bindString(6, sessionEntity.detailsUrl)
          // overallPosition is an Int in the entity. The adapter encodes it to the Long the column
          // holds, the reverse of the decode at index 7 in the reads.
          bindLong(7, sessionEntityAdapter.overallPositionAdapter.encode(sessionEntity.overallPosition))
          bindString(8, sessionEntity.msos)
          bindString(9, sessionEntity.dsos)
          bindString(10, sessionEntity.speakers)
          bindString(11, sessionEntity.html1)
          bindString(12, sessionEntity.html2)
          bindString(13, sessionEntity.html3)
          // updateTimestamp goes through its adapter as well, so the stored Long is what the
          // readers decode at index 14.
          bindLong(14, sessionEntityAdapter.updateTimestampAdapter.encode(sessionEntity.updateTimestamp))
        }
    // Fires every listener registered on sessionEntity. That includes every read query in this
    // class, so observers re-query after the write.
    notifyQueries(1827829447, { emit -> emit("sessionEntity") })
  }

  /**
   * Overwrites only html1, html2, html3 and updateTimestamp of one session and leaves every other
   * column unchanged. An id with no row changes nothing, yet the notification below still fires.
   */
  public fun updateOnlineProgramme(
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
    sessionId: String,
  ) {
    // This constant identifier is repeated in the notifyQueries call after the statement.
    driver.execute(-669850264, """
        |UPDATE sessionEntity
        |SET html1 =?, html2=?, html3=?, updateTimestamp=?
        |WHERE id = ?
        """.trimMargin(), 5) {
          // Bind indices follow the placeholder order: the three html values at 0..2, the
          // timestamp at 3, and the id used by WHERE at 4.
          bindString(0, html1)
          bindString(1, html2)
          bindString(2, html3)
          bindLong(3, updateTimestamp)
          bindString(4, sessionId)
        }
    // Notifies sessionEntity listeners so every read in this class re-runs with the new html
    // content.
    notifyQueries(-669850264, { emit -> emit("sessionEntity") })
  }

  /**
   * Deletes every session whose id appears in the collection. Ids with no row are ignored, and a
   * repeated id removes nothing extra.
   */
  public fun delete(sessionIds: Collection<String>) {
    // createArguments builds one placeholder per element, e.g. three ids give (?, ?, ?), and the
    // result is spliced into the SQL text.
    val sessionIdsIndexes = createArguments(count = sessionIds.size)
    // The identifier is null because the statement text changes with the number of ids. The
    // parameter count passed is sessionIds.size, so it matches the placeholders.
    driver.execute(null, """
        |DELETE FROM sessionEntity
        |WHERE id IN $sessionIdsIndexes
        """.trimMargin(), sessionIds.size) {
          // Binds each id at its iteration index, 0 to size-1, in the collection's iteration
          // order, lining up with the placeholders built above.
          sessionIds.forEachIndexed { index, sessionIds_ ->
              bindString(index, sessionIds_)
          }
        }
    // Notifies sessionEntity listeners under its own constant. As with the other writes, every
    // read in this class sees the change.
    notifyQueries(1330766659, { emit -> emit("sessionEntity") })
  }

  /**
   * Holds the bound sessionId. Each execution re-reads current data, and Query calls the listener
   * methods below when observers subscribe or unsubscribe.
   */
  private inner class SelectSimpleSessionQuery<out T : Any>(
    public val sessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on sessionEntity and personalSessionEntity instead of on the view name, so a write
     * to either table marks this query as changed.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("sessionEntity", "personalSessionEntity", listener = listener)
    }

    /**
     * Names the same tables as addListener, so the listener is detached from every table it was
     * attached to.
     */
    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("sessionEntity", "personalSessionEntity", listener = listener)
    }

    /**
     * Selects four view columns in the order mapper indices 0..3 expect, filtered by the id bound
     * at index 0.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(413362768, """
    |SELECT
    |sessionWithPersonalView.codeShort,
    |sessionWithPersonalView.subtitle,
    |sessionWithPersonalView.name,
    |sessionWithPersonalView.updateTimestamp
    |FROM sessionWithPersonalView
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, sessionId)
    }

    /**
     * A label that joins the .sq file name and the query name.
     */
    public override fun toString(): String = "SessionTable.sq:selectSimpleSession"
  }

  /**
   * Carries sessionId for the joined detail query. Its listeners cover sessionEntity,
   * personalSessionEntity and the three joined tables.
   */
  private inner class SelectSessionQuery<out T : Any>(
    public val sessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Any write to the session, personal state, programme type, schedule block or floor plan
     * tables marks this detail query as changed.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("sessionEntity", "personalSessionEntity", "programmeTypeEntity",
          "scheduleBlockEntity", "floorPlanEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("sessionEntity", "personalSessionEntity", "programmeTypeEntity",
          "scheduleBlockEntity", "floorPlanEntity", listener = listener)
    }

    /**
     * The inner JOINs drop a session that has no schedule block, or whose block points at a
     * missing programme type. The LEFT JOIN leaves floorPlanColor null when the block's floor id
     * matches no floor plan. Rows sort by programme type and then block sort order, so a block of
     * type sortOrder 1 comes before a block of type sortOrder 2.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-282838686, """
    |SELECT
    |sessionWithPersonalView.*,
    |programmeTypeEntity.title AS programmeTypeName,
    |programmeTypeEntity.id AS programmeTypeId,
    |scheduleBlockEntity.sessionLocation,
    |scheduleBlockEntity.locationId,
    |scheduleBlockEntity.sessionStartTime,
    |scheduleBlockEntity.sessionEndTime,
    |scheduleBlockEntity.startTimeAttendance,
    |scheduleBlockEntity.endTimeAttendance,
    |scheduleBlockEntity.sessionDay,
    |floorPlanEntity.color AS floorPlanColor
    |FROM sessionWithPersonalView
    |JOIN scheduleBlockEntity ON sessionWithPersonalView.id = scheduleBlockEntity.sessionId
    |LEFT JOIN floorPlanEntity ON scheduleBlockEntity.sessionFloorId = floorPlanEntity.id
    |JOIN programmeTypeEntity ON scheduleBlockEntity.programmeId = programmeTypeEntity.id
    |WHERE sessionWithPersonalView.id  = ?
    |ORDER BY programmeTypeEntity.sortOrder, scheduleBlockEntity.sortOrder
    """.trimMargin(), mapper, 1) {
      // The single placeholder in the WHERE clause receives the requested session id.
      bindString(0, sessionId)
    }

    public override fun toString(): String = "SessionTable.sq:selectSession"
  }

  /**
   * Holds the group ids for the grouped list query. It observes the same seven tables as the
   * search and online search queries.
   */
  private inner class SelectSessionsByProgrammeGroupsQuery<out T : Any>(
    public val groupIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The seven listened tables are the ones behind the grouped view, so a change in any of them
     * refreshes the list.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    /**
     * Builds a new statement on each execution because the placeholder count follows
     * groupIds.size. For that reason no fixed identifier is passed.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val groupIdsIndexes = createArguments(count = groupIds.size)
      // Sorts by group, then session within group, then programme type, then schedule block. So
      // every row of the group with the lowest sortOrder comes before any row of the next group.
      return driver.executeQuery(null, """
      |SELECT *
      |FROM sessionListWithProgrammeGroupView
      |WHERE sessionListWithProgrammeGroupView.programmeGroupId IN $groupIdsIndexes
      |ORDER BY
      |    sessionListWithProgrammeGroupView.programmeGroupSortOrder,
      |    sessionListWithProgrammeGroupView.sessionProgrammeGroupSortOrder,
      |    sessionListWithProgrammeGroupView.programmeTypeSortOrder,
      |    sessionListWithProgrammeGroupView.scheduleBlockSortOrder
      """.trimMargin(), mapper, groupIds.size) {
        // Binds group ids in iteration order at indices 0 to size-1, matching the generated
        // placeholders.
        groupIds.forEachIndexed { index, groupIds_ ->
          bindString(index, groupIds_)
        }
      }
    }

    public override fun toString(): String = "SessionTable.sq:selectSessionsByProgrammeGroups"
  }

  /**
   * Holds the group ids for the day-and-time grid query. It also listens on conferenceDayEntity
   * and timeClusterEntity, besides the session-side tables.
   */
  private inner class SelectSessionsByDayAndTimeQuery<out T : Any>(
    public val groupIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceDayEntity", "timeClusterEntity", "sessionEntity",
          "personalSessionEntity", "programmeTypeEntity",
          "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity", "floorPlanEntity",
          listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceDayEntity", "timeClusterEntity", "sessionEntity",
          "personalSessionEntity", "programmeTypeEntity",
          "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity", "floorPlanEntity",
          listener = listener)
    }

    /**
     * The outer SELECT keeps every row of conferenceDayAndTimeView and attaches the filtered
     * session rows whose sessionDay and timeClusterId equal that row's dayId and timeId. A slot
     * matched by three sessions gives three rows; a slot with none gives one row with null session
     * fields.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder is generated per group id for the subquery's IN list.
      val groupIdsIndexes = createArguments(count = groupIds.size)
      // The subquery is aliased as scheduleBlockEntity, so the ON clause refers to that alias and
      // not to the table of the same name.
      return driver.executeQuery(null, """
      |SELECT *
      |FROM
      |    (
      |    SELECT *
      |    FROM conferenceDayAndTimeView
      |    )
      |LEFT JOIN
      |    (
      |    SELECT *
      |    FROM sessionListView
      |    WHERE sessionListView.programmeGroupId IN $groupIdsIndexes
      |    ORDER BY
      |    sessionListView.startTimeAttendance,
      |    sessionListView.sessionStartTime,
      |    sessionListView.endTimeAttendance,
      |    sessionListView.sessionEndTime,
      |    sessionListView.sessionProgrammeGroupSortOrder,
      |    sessionListView.programmeTypeSortOrder,
      |    sessionListView.scheduleBlockSortOrder,
      |    sessionListView.locationId
      |    ) scheduleBlockEntity
      | ON scheduleBlockEntity.sessionDay = dayId AND scheduleBlockEntity.timeClusterId = timeId
      """.trimMargin(), mapper, groupIds.size) {
        // Binds group ids at indices 0 to size-1; the only placeholders in this SQL sit inside the
        // subquery.
        groupIds.forEachIndexed { index, groupIds_ ->
          bindString(index, groupIds_)
        }
      }
    }

    /**
     * A label that joins the .sq file name and the query name.
     */
    public override fun toString(): String = "SessionTable.sq:selectSessionsByDayAndTime"
  }

  /**
   * Holds the search text; its listeners cover the same tables as the grouped list query.
   */
  private inner class SearchSessionsQuery<out T : Any>(
    public val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    /**
     * Wrapping name in % on both sides matches it anywhere in the session name. An empty name
     * matches every row, and any % or _ inside name act as LIKE wildcards. SQLite's LIKE ignores
     * case for ASCII letters by default.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1026078717, """
    |SELECT *
    |FROM sessionListWithProgrammeGroupView
    |WHERE sessionListWithProgrammeGroupView.name LIKE ('%' || ? || '%')
    |ORDER BY
    |    sessionListWithProgrammeGroupView.name
    """.trimMargin(), mapper, 1) {
      // The search text is bound as a parameter, and the SQL concatenation adds the wildcards
      // around it.
      bindString(0, name)
    }

    public override fun toString(): String = "SessionTable.sq:searchSessions"
  }

  /**
   * Holds the session ids to fetch from the grouped view, observing the same seven tables as the
   * other view queries.
   */
  private inner class OnlineSearchSessionsQuery<out T : Any>(
    public val sessionIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("programmeGroupEntity", "sessionEntity", "personalSessionEntity",
          "programmeTypeEntity", "sessionProgrammeGroupAssociationEntity", "scheduleBlockEntity",
          "floorPlanEntity", listener = listener)
    }

    /**
     * The SQL has no ORDER BY, so the row order is left to SQLite; callers that need an order must
     * sort the rows themselves.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder per session id; the statement text therefore varies and is run with a null
      // identifier.
      val sessionIdsIndexes = createArguments(count = sessionIds.size)
      return driver.executeQuery(null, """
      |SELECT *
      |FROM sessionListWithProgrammeGroupView
      |WHERE id IN $sessionIdsIndexes
      """.trimMargin(), mapper, sessionIds.size) {
        // Binds session ids in iteration order, matching the placeholder positions.
        sessionIds.forEachIndexed { index, sessionIds_ ->
          bindString(index, sessionIds_)
        }
      }
    }

    public override fun toString(): String = "SessionTable.sq:onlineSearchSessions"
  }

  /**
   * Holds the session code for the id lookup; it reads only sessionEntity.
   */
  private inner class GetSessionIdBySessionCodeQuery<out T : Any>(
    public val sessionCode: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Only sessionEntity is read, so only that table is observed.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("sessionEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("sessionEntity", listener = listener)
    }

    /**
     * Compares against the full code column with exact equality, not against codeShort.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-489916327, """
    |SELECT id
    |FROM sessionEntity
    |WHERE code = ?
    """.trimMargin(), mapper, 1) {
      // The only placeholder receives the code being looked up.
      bindString(0, sessionCode)
    }

    /**
     * A label that joins the .sq file name and the query name.
     */
    public override fun toString(): String = "SessionTable.sq:getSessionIdBySessionCode"
  }
}
