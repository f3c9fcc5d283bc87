/*
 * Reads, writes and deletes rows of sessionProgrammeGroupAssociationEntity through the given
 * SqlDriver. The adapter converts sortOrder between the Int the code uses and the Long stored in
 * the column. Each write runs its SQL and then calls notifyQueries for the table, so any Query
 * from selectAll re-runs for its listeners.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Links between sessions and programme groups, keyed by (sessionId, programmeGroupId). delete
 * removes every link of the given sessions.
 */
public class SessionProgrammeGroupAssociationTableQueries(
  driver: SqlDriver,
  private val sessionProgrammeGroupAssociationEntityAdapter: SessionProgrammeGroupAssociationEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, so SELECT * relies on sessionId, programmeGroupId and sortOrder
   * being the first three columns; !! throws if a stored value is NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    sessionId: String,
    programmeGroupId: String,
    sortOrder: Int,
  ) -> T): Query<T> = Query(-1655463151, arrayOf("sessionProgrammeGroupAssociationEntity"), driver, "SessionProgrammeGroupAssociationTable.sq",
      "selectAll", "SELECT * FROM sessionProgrammeGroupAssociationEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!)
    )
  }

  public fun selectAll(): Query<SessionProgrammeGroupAssociationEntity> =
      selectAll(::SessionProgrammeGroupAssociationEntity)

  public fun upsert(sessionProgrammeGroupAssociationEntity: SessionProgrammeGroupAssociationEntity) {
    // INSERT OR REPLACE overwrites any row with the same (sessionId, programmeGroupId), so
    // upserting an existing link with a new sortOrder only changes its order.
    driver.execute(1774398627, """
        |INSERT OR REPLACE INTO sessionProgrammeGroupAssociationEntity (
        |    sessionId, programmeGroupId, sortOrder
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, sessionProgrammeGroupAssociationEntity.sessionId)
          bindString(1, sessionProgrammeGroupAssociationEntity.programmeGroupId)
          bindLong(2, sessionProgrammeGroupAssociationEntityAdapter.sortOrderAdapter.encode(sessionProgrammeGroupAssociationEntity.sortOrder))
        }
    notifyQueries(1774398627, { emit -> emit("sessionProgrammeGroupAssociationEntity") })
  }

  public fun delete(sessionIds: Collection<String>) {
    // There is one placeholder per id: three session ids give (?, ?, ?), and the loop below binds
    // them at indexes 0 to 2 in iteration order.
    val sessionIdsIndexes = createArguments(count = sessionIds.size)
    // The identifier is null because the SQL text changes with the number of ids, so no single
    // statement can be cached under one key.
    driver.execute(null, """
        |DELETE FROM sessionProgrammeGroupAssociationEntity
        |WHERE sessionId IN $sessionIdsIndexes
        """.trimMargin(), sessionIds.size) {
          sessionIds.forEachIndexed { index, sessionIds_ ->
            bindString(index, sessionIds_)
          }
        }
    notifyQueries(1277335839, { emit -> emit("sessionProgrammeGroupAssociationEntity") })
  }

  public fun deleteAll() {
    driver.execute(-298196990, """DELETE FROM sessionProgrammeGroupAssociationEntity""", 0)
    notifyQueries(-298196990, { emit -> emit("sessionProgrammeGroupAssociationEntity") })
  }
}
