/*
 * Stores the ordered author list of each schedule entry as rows of scheduleId, authorId and an Int
 * sortOrder kept in a Long column through the adapter. selectAll returns every link with no ORDER
 * BY, upsert writes one link, and delete removes links by schedule entry, not by author. Every
 * write notifies scheduleAuthorAssociationEntity listeners, which include the list and detail
 * queries in ScheduleTableQueries.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Links between schedule entries and their authors, keyed by (scheduleId, authorId). delete removes
 * every link of the given schedule entries, so sync code can delete and re-insert a schedule's
 * authors.
 */
public class ScheduleAuthorAssociationTableQueries(
  driver: SqlDriver,
  private val scheduleAuthorAssociationEntityAdapter: ScheduleAuthorAssociationEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads the three columns by position. sortOrder is read with !! and decoded to Int, so a null
   * there throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    scheduleId: String,
    authorId: String,
    sortOrder: Int,
  ) -> T): Query<T> = Query(-1018474136, arrayOf("scheduleAuthorAssociationEntity"), driver, "ScheduleAuthorAssociationTable.sq",
      "selectAll", "SELECT * FROM scheduleAuthorAssociationEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      scheduleAuthorAssociationEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!)
    )
  }

  public fun selectAll(): Query<ScheduleAuthorAssociationEntity> =
      selectAll(::ScheduleAuthorAssociationEntity)

  /**
   * Writing an existing (scheduleId, authorId) pair again replaces its sortOrder instead of adding
   * a second link.
   */
  public fun upsert(scheduleAuthorAssociationEntity: ScheduleAuthorAssociationEntity) {
    driver.execute(-1353779796, """
        |INSERT OR REPLACE INTO scheduleAuthorAssociationEntity (
        |    scheduleId, authorId, sortOrder
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, scheduleAuthorAssociationEntity.scheduleId)
          bindString(1, scheduleAuthorAssociationEntity.authorId)
          // The author's position is encoded to Long here and decoded back by selectAll.
          bindLong(2, scheduleAuthorAssociationEntityAdapter.sortOrderAdapter.encode(scheduleAuthorAssociationEntity.sortOrder))
        }
    notifyQueries(-1353779796, { emit -> emit("scheduleAuthorAssociationEntity") })
  }

  public fun delete(scheduleIds: Collection<String>) {
    // Example: scheduleIds ["s1", "s2"] give "(?, ?)" and remove every link of both entries,
    // whatever the author. An empty collection gives "()" and removes nothing.
    val scheduleIdsIndexes = createArguments(count = scheduleIds.size)
    // The identifier is null because the statement changes with the number of ids.
    driver.execute(null, """
        |DELETE FROM scheduleAuthorAssociationEntity
        |WHERE scheduleId IN $scheduleIdsIndexes
        """.trimMargin(), scheduleIds.size) {
          scheduleIds.forEachIndexed { index, scheduleIds_ ->
            bindString(index, scheduleIds_)
          }
        }
    notifyQueries(-1850842584, { emit -> emit("scheduleAuthorAssociationEntity") })
  }

  public fun deleteAll() {
    // Removes every link at once. Listeners are notified the same way as after delete.
    driver.execute(338792025, """DELETE FROM scheduleAuthorAssociationEntity""", 0)
    notifyQueries(338792025, { emit -> emit("scheduleAuthorAssociationEntity") })
  }
}
