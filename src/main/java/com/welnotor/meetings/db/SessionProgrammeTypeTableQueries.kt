/*
 * Reads, upserts and deletes sessionProgrammeTypeEntity rows through the given SqlDriver. The
 * adapter converts updateTimestamp between its stored Long and the Long used in code. Both select
 * forms return Query objects that listen on the table name. Each write calls notifyQueries for
 * that table after it runs, so every live select re-runs. The three HTML columns may be NULL, and
 * the key and timestamp columns may not.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Online programme HTML per session and programme type, keyed by (sessionId, programmeTypeId).
 * delete removes every row of the given sessions.
 */
public class SessionProgrammeTypeTableQueries(
  driver: SqlDriver,
  private val sessionProgrammeTypeEntityAdapter: SessionProgrammeTypeEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are mapped by position. A NULL in sessionId, programmeTypeId or updateTimestamp throws
   * at !!, while the html columns pass NULL through to the mapper.
   */
  public fun <T : Any> selectAll(mapper: (
    sessionId: String,
    programmeTypeId: String,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
  ) -> T): Query<T> = Query(-1750186807, arrayOf("sessionProgrammeTypeEntity"), driver, "SessionProgrammeTypeTable.sq",
      "selectAll", "SELECT * FROM sessionProgrammeTypeEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      sessionProgrammeTypeEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(5)!!)
    )
  }

  public fun selectAll(): Query<SessionProgrammeTypeEntity> =
      selectAll(::SessionProgrammeTypeEntity)

  /**
   * At most one row: (sessionId, programmeTypeId) is the primary key.
   */
  public fun <T : Any> selectBySessionIdAndProgrammeTypeId(sessionId: String, programmeTypeId: String, mapper: (
    sessionId: String,
    programmeTypeId: String,
    html1: String?,
    html2: String?,
    html3: String?,
    updateTimestamp: Long,
  ) -> T): Query<T> = SelectBySessionIdAndProgrammeTypeIdQuery(sessionId, programmeTypeId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      sessionProgrammeTypeEntityAdapter.updateTimestampAdapter.decode(cursor.getLong(5)!!)
    )
  }

  public fun selectBySessionIdAndProgrammeTypeId(sessionId: String, programmeTypeId: String): Query<SessionProgrammeTypeEntity> =
      selectBySessionIdAndProgrammeTypeId(sessionId, programmeTypeId, ::SessionProgrammeTypeEntity)

  /**
   * INSERT OR REPLACE swaps the whole row for the same (sessionId, programmeTypeId). Any html
   * field that is null in the entity becomes NULL in the table, even if the old row had text
   * there.
   */
  public fun upsert(sessionProgrammeTypeEntity: SessionProgrammeTypeEntity) {
    driver.execute(422225387, """
        |INSERT OR REPLACE INTO sessionProgrammeTypeEntity (
        |    sessionId, programmeTypeId, html1, html2, html3, updateTimestamp
        |)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, sessionProgrammeTypeEntity.sessionId)
          bindString(1, sessionProgrammeTypeEntity.programmeTypeId)
          bindString(2, sessionProgrammeTypeEntity.html1)
          bindString(3, sessionProgrammeTypeEntity.html2)
          bindString(4, sessionProgrammeTypeEntity.html3)
          // The timestamp goes through the adapter's encode, so it must match the decode used by
          // both selects.
          bindLong(5, sessionProgrammeTypeEntityAdapter.updateTimestampAdapter.encode(sessionProgrammeTypeEntity.updateTimestamp))
        }
    // Listeners of selectAll and of every SelectBySessionIdAndProgrammeTypeIdQuery are on this
    // table name, so they all re-run.
    notifyQueries(422225387, { emit -> emit("sessionProgrammeTypeEntity") })
  }

  public fun delete(sessionIds: Collection<String>) {
    // Each session id gets its own placeholder, bound in order by the loop below. For example, ids
    // "a" and "b" give IN (?, ?) with "a" at index 0.
    val sessionIdsIndexes = createArguments(count = sessionIds.size)
    // The identifier is null because the SQL text depends on the number of ids, so it is not
    // cached as one statement.
    driver.execute(null, """
        |DELETE FROM sessionProgrammeTypeEntity
        |WHERE sessionId IN $sessionIdsIndexes
        """.trimMargin(), sessionIds.size) {
          sessionIds.forEachIndexed { index, sessionIds_ ->
            bindString(index, sessionIds_)
          }
        }
    notifyQueries(-74837401, { emit -> emit("sessionProgrammeTypeEntity") })
  }

  public fun deleteAll() {
    driver.execute(-392920646, """DELETE FROM sessionProgrammeTypeEntity""", 0)
    notifyQueries(-392920646, { emit -> emit("sessionProgrammeTypeEntity") })
  }

  /**
   * A query bound to one key pair. It keeps sessionId and programmeTypeId so that each re-run
   * after a table change binds the same values again.
   */
  private inner class SelectBySessionIdAndProgrammeTypeIdQuery<out T : Any>(
    public val sessionId: String,
    public val programmeTypeId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listening on the whole table means that a write to any row, not only this key, makes the
     * query re-run.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("sessionProgrammeTypeEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("sessionProgrammeTypeEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-108472356, """
    |SELECT *
    |FROM sessionProgrammeTypeEntity
    |WHERE sessionId = ? AND programmeTypeId = ?
    """.trimMargin(), mapper, 2) {
      // Binding indexes start at 0 and follow the order of the ? marks in the WHERE clause.
      bindString(0, sessionId)
      bindString(1, programmeTypeId)
    }

    public override fun toString(): String = "SessionProgrammeTypeTable.sq:selectBySessionIdAndProgrammeTypeId"
  }
}
