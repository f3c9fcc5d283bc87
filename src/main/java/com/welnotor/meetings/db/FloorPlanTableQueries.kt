/*
 * Reads and writes floor plan rows, mapping each row's eight columns, in table order, onto a
 * caller-chosen type. Queries listen on the floorPlanEntity table, and each write calls
 * notifyQueries on it afterwards, so live queries re-run after an upsert or delete. Ids are plain
 * strings, read and bound unchanged with no adapter.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Floor plans. visible is read and bound as a native Boolean; sortOrder goes through the adapter.
 */
public class FloorPlanTableQueries(
  driver: SqlDriver,
  private val floorPlanEntityAdapter: FloorPlanEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads by index 0 to 7 in SELECT * column order. name, color, hash, sortOrder and visible are
   * read with !! and throw on null, while icon and url may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
    color: String,
    icon: String?,
    url: String?,
    hash: String,
    sortOrder: Int,
    visible: Boolean,
  ) -> T): Query<T> = Query(-63778530, arrayOf("floorPlanEntity"), driver, "FloorPlanTable.sq",
      "selectAll", "SELECT * FROM floorPlanEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      floorPlanEntityAdapter.sortOrderAdapter.decode(cursor.getLong(6)!!),
      cursor.getBoolean(7)!!
    )
  }

  public fun selectAll(): Query<FloorPlanEntity> = selectAll(::FloorPlanEntity)

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String,
    color: String,
    icon: String?,
    url: String?,
    hash: String,
    sortOrder: Int,
    visible: Boolean,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      floorPlanEntityAdapter.sortOrderAdapter.decode(cursor.getLong(6)!!),
      cursor.getBoolean(7)!!
    )
  }

  public fun selectById(id: String): Query<FloorPlanEntity> = selectById(id, ::FloorPlanEntity)

  public fun upsert(floorPlanEntity: FloorPlanEntity) {
    // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and inserts this
    // one. An upsert with a null icon or url therefore clears the stored value instead of keeping
    // it.
    driver.execute(1450213814, """
        |INSERT OR REPLACE INTO floorPlanEntity (
        |    id, name, color, icon, url, hash, sortOrder, visible
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, floorPlanEntity.id)
          bindString(1, floorPlanEntity.name)
          bindString(2, floorPlanEntity.color)
          bindString(3, floorPlanEntity.icon)
          bindString(4, floorPlanEntity.url)
          bindString(5, floorPlanEntity.hash)
          // sortOrder is an Int in the entity and is encoded to the Long the column stores, the
          // reverse of the decode in the reads.
          bindLong(6, floorPlanEntityAdapter.sortOrderAdapter.encode(floorPlanEntity.sortOrder))
          bindBoolean(7, floorPlanEntity.visible)
        }
    notifyQueries(1450213814, { emit -> emit("floorPlanEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // One placeholder per id; for example, two ids give (?, ?), bound at 0 and 1. The null
    // identifier below leaves this statement, whose text varies with the count, without a fixed
    // statement key.
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(null, """
        |DELETE FROM floorPlanEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(953151026, { emit -> emit("floorPlanEntity") })
  }

  public fun deleteAll() {
    driver.execute(1293487631, """DELETE FROM floorPlanEntity""", 0)
    notifyQueries(1293487631, { emit -> emit("floorPlanEntity") })
  }

  /**
   * Holds the id for selectById. Because it listens on the whole floorPlanEntity table, a change
   * to any floor plan re-runs it, not only a change to the selected one.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("floorPlanEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("floorPlanEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1977093131, """
    |SELECT * FROM floorPlanEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "FloorPlanTable.sq:selectById"
  }
}
