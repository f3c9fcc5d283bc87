/*
 * Reads, upserts and deletes timeClusterEntity rows through the given SqlDriver, with no column
 * conversion. Each write then notifies listeners on the table, so a selectAll Query re-runs.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Time clusters (the time slots of the day grid). No column needs an adapter.
 */
public class TimeClusterTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * startSecond and endSecond are nullable, so they are read without !!. Only id and block throw
   * if NULL.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    block: String,
    startSecond: Long?,
    endSecond: Long?,
  ) -> T): Query<T> = Query(-820900810, arrayOf("timeClusterEntity"), driver, "TimeClusterTable.sq",
      "selectAll", "SELECT * FROM timeClusterEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2),
      cursor.getLong(3)
    )
  }

  public fun selectAll(): Query<TimeClusterEntity> = selectAll(::TimeClusterEntity)

  /**
   * INSERT OR REPLACE overwrites any existing row that conflicts with this one on a key.
   */
  public fun upsert(timeClusterEntity: TimeClusterEntity) {
    driver.execute(72932766, """
        |INSERT OR REPLACE INTO timeClusterEntity (
        |    id, block, startSecond, endSecond
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(0, timeClusterEntity.id)
          bindString(1, timeClusterEntity.block)
          // A null startSecond or endSecond is bound as SQL NULL.
          bindLong(2, timeClusterEntity.startSecond)
          bindLong(3, timeClusterEntity.endSecond)
        }
    notifyQueries(72932766, { emit -> emit("timeClusterEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // There is one placeholder per id, so two ids give IN (?, ?). Because the text varies with the
    // count, the statement below has a null identifier.
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """
        |DELETE FROM timeClusterEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-424130022, { emit -> emit("timeClusterEntity") })
  }

  public fun deleteAll() {
    driver.execute(536365351, """DELETE FROM timeClusterEntity""", 0)
    notifyQueries(536365351, { emit -> emit("timeClusterEntity") })
  }
}
