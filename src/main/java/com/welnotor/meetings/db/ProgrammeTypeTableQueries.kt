/*
 * Stores programme types and reads them back either as whole rows through selectAll or as one
 * nullable title per id through selectTitle. sortOrder goes through programmeTypeEntityAdapter
 * between Int and its Long column. isOral and isPoster use the driver's Boolean bind and get
 * methods directly and must be non-null when read. Each write notifies programmeTypeEntity
 * listeners, which include both selects here and the queries in other classes that list this
 * table.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Programme types. isOral and isPoster are native Booleans; sortOrder goes through the adapter.
 */
public class ProgrammeTypeTableQueries(
  driver: SqlDriver,
  private val programmeTypeEntityAdapter: ProgrammeTypeEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads columns 0 to 8 in table order. isOral, isPoster and sortOrder use !!, so a null in any
   * of them throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    title: String?,
    shortcut: String?,
    shortcutPlural: String?,
    shortcutSingular: String?,
    isOral: Boolean,
    isPoster: Boolean,
    sortOrder: Int,
    sharingPath: String?,
  ) -> T): Query<T> = Query(-1247990273, arrayOf("programmeTypeEntity"), driver, "ProgrammeTypeTable.sq",
      "selectAll", "SELECT * FROM programmeTypeEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      programmeTypeEntityAdapter.sortOrderAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8)
    )
  }

  public fun selectAll(): Query<ProgrammeTypeEntity> = selectAll(::ProgrammeTypeEntity)

  /**
   * title is nullable, so the single column is wrapped in SelectTitle; an unknown id gives no row.
   */
  public fun <T : Any> selectTitle(id: String, mapper: (
    title: String?,
  ) -> T): Query<T> = SelectTitleQuery(id) { cursor ->
    mapper(
      cursor.getString(0)
    )
  }

  /**
   * With executeAsOneOrNull, a null result means the id is unknown. A SelectTitle holding a null
   * title means the type exists but has no title.
   */
  public fun selectTitle(id: String): Query<SelectTitle> = selectTitle(id, ::SelectTitle)

  /**
   * INSERT OR REPLACE rewrites a clashing row whole, so null shortcut or sharingPath values clear
   * what was stored.
   */
  public fun upsert(programmeTypeEntity: ProgrammeTypeEntity) {
    driver.execute(1327052917, """
        |INSERT OR REPLACE INTO programmeTypeEntity (
        |    id, title, shortcut, shortcutPlural, shortcutSingular, isOral, isPoster,
        |    sortOrder, sharingPath
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
          bindString(0, programmeTypeEntity.id)
          bindString(1, programmeTypeEntity.title)
          bindString(2, programmeTypeEntity.shortcut)
          bindString(3, programmeTypeEntity.shortcutPlural)
          bindString(4, programmeTypeEntity.shortcutSingular)
          // The two flags go through bindBoolean with no adapter, matching the getBoolean reads in
          // selectAll.
          bindBoolean(5, programmeTypeEntity.isOral)
          bindBoolean(6, programmeTypeEntity.isPoster)
          bindLong(7, programmeTypeEntityAdapter.sortOrderAdapter.encode(programmeTypeEntity.sortOrder))
          bindString(8, programmeTypeEntity.sharingPath)
        }
    // Re-runs selectAll, selectTitle and every query elsewhere that registered on
    // programmeTypeEntity.
    notifyQueries(1327052917, { emit -> emit("programmeTypeEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // One placeholder per id, so an empty collection gives "()" and nothing is deleted.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text depends on the id count.
    driver.execute(null, """
        |DELETE FROM programmeTypeEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(829990129, { emit -> emit("programmeTypeEntity") })
  }

  public fun deleteAll() {
    driver.execute(109275888, """DELETE FROM programmeTypeEntity""", 0)
    notifyQueries(109275888, { emit -> emit("programmeTypeEntity") })
  }

  /**
   * Keeps the id for binding and listens only on programmeTypeEntity, the single table its SQL
   * reads.
   */
  private inner class SelectTitleQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("programmeTypeEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("programmeTypeEntity", listener = listener)
    }

    /**
     * Binds id to the single placeholder on every run, including re-runs after a notification.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1005308106, """
    |SELECT title
    |FROM programmeTypeEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "ProgrammeTypeTable.sq:selectTitle"
  }
}
