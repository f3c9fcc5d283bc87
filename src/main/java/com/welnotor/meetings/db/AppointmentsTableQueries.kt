/*
 * Stores and reads personal appointments in appointmentsEntity through a SqlDriver. Selects come
 * back as Query objects that re-run after a write notifies appointmentsEntity, and upsert, delete
 * and deleteAll all send that notification.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Personal appointments. No column needs an adapter, so only the driver is taken.
 */
public class AppointmentsTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in SELECT * order; only location may be null, and the others are
   * read with !!.
   */
  public fun <T : Any> selectAll(mapper: (
    appointmentId: String,
    title: String,
    location: String?,
    start: String,
    end: String,
  ) -> T): Query<T> = Query(188864253, arrayOf("appointmentsEntity"), driver, "AppointmentsTable.sq",
      "selectAll", "SELECT * FROM appointmentsEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun selectAll(): Query<AppointmentsEntity> = selectAll(::AppointmentsEntity)

  /**
   * The appointmentId is bound into a private Query subclass, which gives an empty result when no
   * row has that id.
   */
  public fun <T : Any> selectById(appointmentId: String, mapper: (
    appointmentId: String,
    title: String,
    location: String?,
    start: String,
    end: String,
  ) -> T): Query<T> = SelectByIdQuery(appointmentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!
    )
  }

  public fun selectById(appointmentId: String): Query<AppointmentsEntity> =
      selectById(appointmentId, ::AppointmentsEntity)

  /**
   * INSERT OR REPLACE overwrites a row that collides on a unique key, so storing the same
   * appointment twice does not fail.
   */
  public fun upsert(appointmentsEntity: AppointmentsEntity) {
    driver.execute(80175159, """
        |INSERT OR REPLACE INTO appointmentsEntity (
        |    appointmentId, title, location, start, end
        |)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, appointmentsEntity.appointmentId)
          bindString(1, appointmentsEntity.title)
          // A null location binds SQL NULL.
          bindString(2, appointmentsEntity.location)
          bindString(3, appointmentsEntity.start)
          bindString(4, appointmentsEntity.end)
        }
    notifyQueries(80175159, { emit -> emit("appointmentsEntity") })
  }

  public fun delete(appointmentIds: Collection<String>) {
    val appointmentIdsIndexes = createArguments(count = appointmentIds.size)
    // No cache identifier, since the IN list grows with appointmentIds.size; an empty collection
    // matches no row.
    driver.execute(null, """
        |DELETE FROM appointmentsEntity
        |WHERE appointmentId IN $appointmentIdsIndexes
        """.trimMargin(), appointmentIds.size) {
          appointmentIds.forEachIndexed { index, appointmentIds_ ->
            bindString(index, appointmentIds_)
          }
        }
    // Notifies even when nothing matched.
    notifyQueries(-416887629, { emit -> emit("appointmentsEntity") })
  }

  /**
   * Clears every appointment, and listeners hear of it through appointmentsEntity.
   */
  public fun deleteAll() {
    driver.execute(1546130414, """DELETE FROM appointmentsEntity""", 0)
    notifyQueries(1546130414, { emit -> emit("appointmentsEntity") })
  }

  /**
   * Listens on appointmentsEntity alone, which every write here notifies.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val appointmentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("appointmentsEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("appointmentsEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1559865846, """
    |SELECT * FROM appointmentsEntity
    |WHERE appointmentId = ?
    """.trimMargin(), mapper, 1) {
      // Bound on each execution, so a re-run after a notification uses the same id.
      bindString(0, appointmentId)
    }

    public override fun toString(): String = "AppointmentsTable.sq:selectById"
  }
}
