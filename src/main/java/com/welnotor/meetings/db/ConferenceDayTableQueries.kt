/*
 * Lists, upserts and deletes conference days through a SqlDriver; every write notifies
 * conferenceDayEntity so selectAll re-runs.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Conference days. isMainDay is an INTEGER AS Boolean column, which SQLDelight 2 reads and binds
 * natively, so no adapter is needed.
 */
public class ConferenceDayTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * getBoolean(2) is read without !!, so a NULL isMainDay reaches the mapper as null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    day: String,
    isMainDay: Boolean?,
  ) -> T): Query<T> = Query(-669296663, arrayOf("conferenceDayEntity"), driver, "ConferenceDayTable.sq",
      "selectAll", "SELECT * FROM conferenceDayEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)
    )
  }

  public fun selectAll(): Query<ConferenceDayEntity> = selectAll(::ConferenceDayEntity)

  /**
   * isMainDay is always listed in the insert, so the column default never applies through this
   * upsert and a null becomes a stored NULL.
   */
  public fun upsert(conferenceDayEntity: ConferenceDayEntity) {
    driver.execute(-395614517, """
        |INSERT OR REPLACE INTO conferenceDayEntity (
        |    id, day, isMainDay
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, conferenceDayEntity.id)
          bindString(1, conferenceDayEntity.day)
          bindBoolean(2, conferenceDayEntity.isMainDay)
        }
    notifyQueries(-395614517, { emit -> emit("conferenceDayEntity") })
  }

  public fun delete(ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    // No cache identifier, as the IN list grows with ids.size; an empty ids deletes nothing but
    // still notifies.
    driver.execute(null, """
        |DELETE FROM conferenceDayEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-892677305, { emit -> emit("conferenceDayEntity") })
  }

  public fun deleteAll() {
    driver.execute(687969498, """DELETE FROM conferenceDayEntity""", 0)
    notifyQueries(687969498, { emit -> emit("conferenceDayEntity") })
  }
}
