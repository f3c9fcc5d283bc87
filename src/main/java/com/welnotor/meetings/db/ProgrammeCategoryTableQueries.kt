/*
 * Stores programme categories and returns them through selectAll with no ORDER BY. The Int
 * sortOrder field passes through programmeCategoryEntityAdapter to and from its Long column. Every
 * write notifies programmeCategoryEntity listeners, among them
 * ProgrammeGroupTableQueries.joinByCategory, which registers on this table.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Programme categories.
 */
public class ProgrammeCategoryTableQueries(
  driver: SqlDriver,
  private val programmeCategoryEntityAdapter: ProgrammeCategoryEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in table order. Column 2 is read as a Long with !! and decoded to
   * Int, so a null sortOrder throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    sortOrder: Int,
  ) -> T): Query<T> = Query(1793361091, arrayOf("programmeCategoryEntity"), driver, "ProgrammeCategoryTable.sq",
      "selectAll", "SELECT * FROM programmeCategoryEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      programmeCategoryEntityAdapter.sortOrderAdapter.decode(cursor.getLong(2)!!)
    )
  }

  public fun selectAll(): Query<ProgrammeCategoryEntity> = selectAll(::ProgrammeCategoryEntity)

  public fun upsert(programmeCategoryEntity: ProgrammeCategoryEntity) {
    driver.execute(-1118111695, """
        |INSERT OR REPLACE INTO programmeCategoryEntity (
        |    id, name, sortOrder
        |)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, programmeCategoryEntity.id)
          bindString(1, programmeCategoryEntity.name)
          // Encodes sortOrder to the Long column value, and selectAll must decode that value back
          // to the same Int.
          bindLong(2, programmeCategoryEntityAdapter.sortOrderAdapter.encode(programmeCategoryEntity.sortOrder))
        }
    notifyQueries(-1118111695, { emit -> emit("programmeCategoryEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // Two ids give "(?, ?)". An empty collection gives "()" and deletes nothing, but listeners are
    // still notified.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the statement text depends on ids.size, so the driver cannot
    // cache it.
    driver.execute(null, """
        |DELETE FROM programmeCategoryEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-1615174483, { emit -> emit("programmeCategoryEntity") })
  }

  public fun deleteAll() {
    driver.execute(-1144340044, """DELETE FROM programmeCategoryEntity""", 0)
    notifyQueries(-1144340044, { emit -> emit("programmeCategoryEntity") })
  }
}
