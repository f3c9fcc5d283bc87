/*
 * Exposes the abstractEntity table through a SqlDriver. Selects return Query objects that re-run
 * when their table is notified, and every write notifies abstractEntity so live queries reload.
 * The generic select overloads take a mapper; the plain ones map to AbstractEntity.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.abstract_.Supplement

/**
 * Reads and writes abstractEntity rows. supplement and the Int columns go through
 * abstractEntityAdapter in both directions.
 */
public class AbstractTableQueries(
  driver: SqlDriver,
  private val abstractEntityAdapter: AbstractEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in SELECT * order, every one but supplement with !!; a null
   * supplement stays null without calling its adapter. sessionId and revision come back as Long
   * and are decoded to Int.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    url: String,
    sessionId: Int,
    abstractNumber: String,
    contentHtml: String,
    supplement: Supplement?,
    revision: Int,
  ) -> T): Query<T> = Query(-1024524565, arrayOf("abstractEntity"), driver, "AbstractTable.sq",
      "selectAll", "SELECT * FROM abstractEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      abstractEntityAdapter.sessionIdAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)?.let { abstractEntityAdapter.supplementAdapter.decode(it) },
      abstractEntityAdapter.revisionAdapter.decode(cursor.getLong(6)!!)
    )
  }

  public fun selectAll(): Query<AbstractEntity> = selectAll(::AbstractEntity)

  /**
   * A private Query subclass binds the id on each run; an id with no row gives an empty result.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    url: String,
    sessionId: Int,
    abstractNumber: String,
    contentHtml: String,
    supplement: Supplement?,
    revision: Int,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      abstractEntityAdapter.sessionIdAdapter.decode(cursor.getLong(2)!!),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)?.let { abstractEntityAdapter.supplementAdapter.decode(it) },
      abstractEntityAdapter.revisionAdapter.decode(cursor.getLong(6)!!)
    )
  }

  public fun selectById(id: String): Query<AbstractEntity> = selectById(id, ::AbstractEntity)

  /**
   * INSERT OR REPLACE replaces a row that collides on a unique key instead of failing; the seven
   * values are bound by zero-based index in column order.
   */
  public fun upsert(abstractEntity: AbstractEntity) {
    driver.execute(-307826935, """
        |INSERT OR REPLACE INTO abstractEntity (
        |    id, url, sessionId, abstractNumber, contentHtml, supplement, revision
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindString(0, abstractEntity.id)
          bindString(1, abstractEntity.url)
          bindLong(2, abstractEntityAdapter.sessionIdAdapter.encode(abstractEntity.sessionId))
          bindString(3, abstractEntity.abstractNumber)
          bindString(4, abstractEntity.contentHtml)
          // A null supplement binds SQL NULL.
          bindString(5, abstractEntity.supplement?.let { abstractEntityAdapter.supplementAdapter.encode(it) })
          bindLong(6, abstractEntityAdapter.revisionAdapter.encode(abstractEntity.revision))
        }
    notifyQueries(-307826935, { emit -> emit("abstractEntity") })
  }

  public fun delete(ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    // No cache identifier, because the statement text changes with ids.size; an empty ids gives an
    // empty IN list that matches no row.
    driver.execute(null, """
        |DELETE FROM abstractEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          // ids [a, b] fill the two placeholders, a at index 0 and b at index 1.
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    // Listeners are notified even when no row was deleted.
    notifyQueries(-804889723, { emit -> emit("abstractEntity") })
  }

  public fun deleteAll() {
    driver.execute(332741596, """DELETE FROM abstractEntity""", 0)
    notifyQueries(332741596, { emit -> emit("abstractEntity") })
  }

  /**
   * Listens on abstractEntity only, which every write in this class notifies.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("abstractEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("abstractEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1695449144, """
    |SELECT * FROM abstractEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "AbstractTable.sq:selectById"
  }
}
