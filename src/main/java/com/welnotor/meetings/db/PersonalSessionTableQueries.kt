/*
 * Reads and writes the personal-programme table, which pairs a session id with a
 * PersonalProgrammeState stored as a String through personalProgrammeStateAdapter. It also reads
 * two joined views that add schedule block, floor plan and programme type details. Each select
 * comes in two forms: a generic one that takes a mapper over the decoded columns, and one that
 * passes the generated row class's constructor as that mapper. Fixed-SQL selects register on their
 * tables through the Query constructor, and selectById registers through its own inner class. Each
 * write then calls notifyQueries with personalSessionEntity, so those queries re-run.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Sessions in the personal programme and the personal session reads.
 */
public class PersonalSessionTableQueries(
  driver: SqlDriver,
  private val personalSessionEntityAdapter: PersonalSessionEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column 0 is the session id and column 1 the encoded state. Both are read with !!, so a null in
   * either throws while mapping, and the state string goes through
   * personalProgrammeStateAdapter.decode before the mapper sees it.
   */
  public fun <T : Any> selectAll(mapper: (
    sessionId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = Query(-49020481, arrayOf("personalSessionEntity"), driver, "PersonalSessionTable.sq",
      "selectAll", "SELECT * FROM personalSessionEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  /**
   * Passing the PersonalSessionEntity constructor as the mapper works because its parameters match
   * the mapper's order and types: sessionId first, then the decoded state.
   */
  public fun selectAll(): Query<PersonalSessionEntity> = selectAll(::PersonalSessionEntity)

  /**
   * One row per schedule block of each session in the personal programme.
   */
  public fun <T : Any> selectExtendedPersonalSessions(mapper: (
    id: String,
    codeShort: String,
    name: String,
    subtitle: String?,
    programmeTypeName: String?,
    programmeTypeId: String,
    sessionLocation: String,
    locationId: String?,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String,
    timeClusterId: String,
    floorPlanColor: String?,
    floorPlanName: String?,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = Query(-1892904712, arrayOf("scheduleBlockEntity", "sessionEntity", "personalSessionEntity", "floorPlanEntity", "programmeTypeEntity"), driver, "PersonalSessionTable.sq",
      "selectExtendedPersonalSessions", """
  |SELECT *
  |FROM extendedPersonalSessionView
  |ORDER BY
  |    extendedPersonalSessionView.sessionStartTime,
  |    extendedPersonalSessionView.codeShort
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)!!,
      cursor.getString(13)!!,
      cursor.getString(14),
      cursor.getString(15),
      personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(16)!!)
    )
  }

  /**
   * Rows come ordered by sessionStartTime and then codeShort, and SQLite's ascending order puts a
   * null sessionStartTime before every timed block. The listener list names all five tables behind
   * the view, so a change to any of them re-runs the query. The mapper reads columns 0 to 16 by
   * position, so it must keep the view's column order.
   */
  public fun selectExtendedPersonalSessions(): Query<ExtendedPersonalSessionView> =
      selectExtendedPersonalSessions(::ExtendedPersonalSessionView)

  /**
   * Every conference day, each followed by the blocks of personal sessions held on it. A day
   * without any still gives one row, with every column after day null.
   */
  public fun <T : Any> selectPersonalSessionsGroupedByDay(mapper: (
    dayId: String,
    day: String,
    id: String?,
    codeShort: String?,
    name: String?,
    subtitle: String?,
    programmeTypeName: String?,
    programmeTypeId: String?,
    sessionLocation: String?,
    locationId: String?,
    sessionStartTime: String?,
    sessionEndTime: String?,
    startTimeAttendance: String?,
    endTimeAttendance: String?,
    sessionDay: String?,
    timeClusterId: String?,
    floorPlanColor: String?,
    floorPlanName: String?,
    personalProgrammeState: PersonalProgrammeState?,
  ) -> T): Query<T> = Query(1453439046, arrayOf("conferenceDayEntity", "scheduleBlockEntity", "sessionEntity", "personalSessionEntity", "floorPlanEntity", "programmeTypeEntity"), driver, "PersonalSessionTable.sq",
      "selectPersonalSessionsGroupedByDay", """
  |SELECT
  |    conferenceDayEntity.id AS dayId,
  |    conferenceDayEntity.day,
  |    extendedPersonalSessionView.*
  |FROM conferenceDayEntity
  |LEFT JOIN extendedPersonalSessionView
  |    ON extendedPersonalSessionView.sessionDay = conferenceDayEntity.id
  |ORDER BY
  |    conferenceDayEntity.day,
  |    extendedPersonalSessionView.sessionStartTime,
  |    extendedPersonalSessionView.codeShort
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18)?.let { personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(it) }
    )
  }

  /**
   * Here every view column is nullable, and the state is decoded only when column 18 is present,
   * because the LEFT JOIN fills those columns with null for an empty day. Example: day d1 with two
   * session blocks and day d2 with none give three rows, the d2 row having only dayId and day set.
   */
  public fun selectPersonalSessionsGroupedByDay(): Query<SelectPersonalSessionsGroupedByDay> =
      selectPersonalSessionsGroupedByDay(::SelectPersonalSessionsGroupedByDay)

  /**
   * The id goes into SelectByIdQuery, which binds it every time the query runs. An unknown id
   * gives no rows rather than an error.
   */
  public fun <T : Any> selectById(sessionId: String, mapper: (
    sessionId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = SelectByIdQuery(sessionId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalSessionEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  /**
   * Uses the PersonalSessionEntity constructor as the mapper, as the parameterless selectAll does.
   */
  public fun selectById(sessionId: String): Query<PersonalSessionEntity> = selectById(sessionId,
      ::PersonalSessionEntity)

  /**
   * INSERT OR REPLACE makes this an upsert: a row that clashes on the table's key is replaced
   * whole, so the stored state becomes exactly the given one and is not merged.
   */
  public fun upsert(personalSessionEntity: PersonalSessionEntity) {
    driver.execute(-260506443, """
        |INSERT OR REPLACE INTO personalSessionEntity (
        |    sessionId, personalProgrammeState
        |)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, personalSessionEntity.sessionId)
          // Encoding here is the inverse of the decode every select in this class uses, so encode
          // and decode must round-trip for reads to return what was written.
          bindString(1, personalSessionEntityAdapter.personalProgrammeStateAdapter.encode(personalSessionEntity.personalProgrammeState))
        }
    // Notifies listeners on personalSessionEntity, which re-runs selectAll, selectById and both
    // view queries. Inside a transaction SQLDelight holds the notification until the outermost
    // transaction completes.
    notifyQueries(-260506443, { emit -> emit("personalSessionEntity") })
  }

  /**
   * Deletes rows by session id, so ids that match no row are ignored.
   */
  public fun delete(sessionIds: Collection<String>) {
    // createArguments builds one placeholder per id, so two ids give "(?, ?)". An empty collection
    // gives "()", which deletes nothing, yet the notification below still fires.
    val sessionIdsIndexes = createArguments(count = sessionIds.size)
    // The identifier is null because the SQL text changes with the number of ids, so the driver
    // does not cache this statement.
    driver.execute(null, """
        |DELETE FROM personalSessionEntity
        |WHERE sessionId IN $sessionIdsIndexes
        """.trimMargin(), sessionIds.size) {
          // Binds each id at its zero-based index, matching the placeholders built above one for
          // one.
          sessionIds.forEachIndexed { index, sessionIds_ ->
            bindString(index, sessionIds_)
          }
        }
    notifyQueries(-757569231, { emit -> emit("personalSessionEntity") })
  }

  public fun deleteAll() {
    // Runs with no parameters. The following notify re-runs every query listening on
    // personalSessionEntity, including the two view queries.
    driver.execute(1308245680, """DELETE FROM personalSessionEntity""", 0)
    notifyQueries(1308245680, { emit -> emit("personalSessionEntity") })
  }

  /**
   * Query subclass for the one parameterised select here. It keeps sessionId for binding and
   * manages its own listener registration, whereas the fixed-SQL selects pass a table list to the
   * Query constructor.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val sessionId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("personalSessionEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personalSessionEntity", listener = listener)
    }

    /**
     * Runs on the first read and on every re-run after a notification, binding sessionId to the
     * single placeholder.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1503713514, """
    |SELECT * FROM personalSessionEntity
    |WHERE sessionId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, sessionId)
    }

    public override fun toString(): String = "PersonalSessionTable.sq:selectById"
  }
}
