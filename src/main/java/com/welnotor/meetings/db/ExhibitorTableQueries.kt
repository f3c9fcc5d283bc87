/*
 * Reads and writes exhibitor rows through a SqlDriver, handing each row's eight columns, in table
 * order, to a caller-chosen mapper. Read methods return Query objects that run their SQL only when
 * executed and that register listeners on the exhibitorEntity table. Every write method ends with
 * notifyQueries for that table, so those listening queries are told to re-run after an upsert or
 * delete.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Exhibitors. The INTEGER id is exposed as Int and passes through exhibitorEntityAdapter.idAdapter,
 * including the ids bound in selectById and delete.
 */
public class ExhibitorTableQueries(
  driver: SqlDriver,
  private val exhibitorEntityAdapter: ExhibitorEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 7 follow the column order that SELECT * returns. Columns read with !!
   * throw if the row holds null there, while address, description, webUrl, logo and sortOrder pass
   * nulls on to the mapper.
   */
  public fun <T : Any> selectAll(mapper: (
    id: Int,
    name: String,
    address: String?,
    boothNumber: String,
    description: String?,
    webUrl: String?,
    logo: String?,
    sortOrder: Long?,
  ) -> T): Query<T> = Query(435602245, arrayOf("exhibitorEntity"), driver, "ExhibitorTable.sq",
      "selectAll", "SELECT * FROM exhibitorEntity") { cursor ->
    mapper(
      exhibitorEntityAdapter.idAdapter.decode(cursor.getLong(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)
    )
  }

  public fun selectAll(): Query<ExhibitorEntity> = selectAll(::ExhibitorEntity)

  public fun <T : Any> selectById(id: Int, mapper: (
    id: Int,
    name: String,
    address: String?,
    boothNumber: String,
    description: String?,
    webUrl: String?,
    logo: String?,
    sortOrder: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      exhibitorEntityAdapter.idAdapter.decode(cursor.getLong(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)
    )
  }

  public fun selectById(id: Int): Query<ExhibitorEntity> = selectById(id, ::ExhibitorEntity)

  public fun count(): Query<Long> = Query(-1271637474, arrayOf("exhibitorEntity"), driver,
      "ExhibitorTable.sq", "count", "SELECT count(*) FROM exhibitorEntity") { cursor ->
    cursor.getLong(0)!!
  }

  public fun upsert(exhibitorEntity: ExhibitorEntity) {
    // INSERT OR REPLACE: when the new row conflicts with an existing row on a unique key, SQLite
    // deletes that row and inserts this one. Every column is overwritten rather than merged, so a
    // null address or logo clears the stored value.
    driver.execute(-1960109841, """
        |INSERT OR REPLACE INTO exhibitorEntity (
        |    id, name, address, boothNumber, description, webUrl, logo, sortOrder
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindLong(0, exhibitorEntityAdapter.idAdapter.encode(exhibitorEntity.id))
          bindString(1, exhibitorEntity.name)
          bindString(2, exhibitorEntity.address)
          bindString(3, exhibitorEntity.boothNumber)
          bindString(4, exhibitorEntity.description)
          bindString(5, exhibitorEntity.webUrl)
          bindString(6, exhibitorEntity.logo)
          bindLong(7, exhibitorEntity.sortOrder)
        }
    notifyQueries(-1960109841, { emit -> emit("exhibitorEntity") })
  }

  public fun delete(ids: Collection<Int>) {
    // createArguments builds one placeholder per id. For example, three ids give (?, ?, ?), which
    // the loop below binds at indexes 0, 1 and 2.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with ids.size, so no single prepared
    // statement can be kept under a fixed key.
    driver.execute(null, """
        |DELETE FROM exhibitorEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindLong(index, exhibitorEntityAdapter.idAdapter.encode(ids_))
          }
        }
    notifyQueries(1837794667, { emit -> emit("exhibitorEntity") })
  }

  public fun deleteAll() {
    driver.execute(1792868406, """DELETE FROM exhibitorEntity""", 0)
    notifyQueries(1792868406, { emit -> emit("exhibitorEntity") })
  }

  /**
   * Holds the id for selectById and rebinds it on each execution. Its listeners are registered on
   * the whole exhibitorEntity table, so a change to any exhibitor re-runs it, not only a change to
   * the selected one.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: Int,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("exhibitorEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("exhibitorEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(618809006, """
    |SELECT * FROM exhibitorEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, exhibitorEntityAdapter.idAdapter.encode(id))
    }

    public override fun toString(): String = "ExhibitorTable.sq:selectById"
  }
}
