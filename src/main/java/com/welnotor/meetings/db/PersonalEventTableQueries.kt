/*
 * Stores a PersonalProgrammeState per event id and reads it back, either alone or joined into
 * eventsView. The state is kept as a String and converted by personalProgrammeStateAdapter in both
 * directions: on reads, on upsert, and when decoding the view's nullable state column.
 * selectPersonalEvents listens on both eventsEntity and personalEventEntity, whereas the table
 * reads and all writes here involve only personalEventEntity.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Events in the personal programme, one row per event id.
 */
public class PersonalEventTableQueries(
  driver: SqlDriver,
  private val personalEventEntityAdapter: PersonalEventEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column 0 is the event id and column 1 the encoded state. Both are read with !!, so a null in
   * either throws.
   */
  public fun <T : Any> selectAll(mapper: (
    eventId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = Query(-1984309053, arrayOf("personalEventEntity"), driver, "PersonalEventTable.sq",
      "selectAll", "SELECT * FROM personalEventEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalEventEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  public fun selectAll(): Query<PersonalEventEntity> = selectAll(::PersonalEventEntity)

  public fun <T : Any> selectById(eventId: String, mapper: (
    eventId: String,
    personalProgrammeState: PersonalProgrammeState,
  ) -> T): Query<T> = SelectByIdQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      personalEventEntityAdapter.personalProgrammeStateAdapter.decode(cursor.getString(1)!!)
    )
  }

  public fun selectById(eventId: String): Query<PersonalEventEntity> = selectById(eventId,
      ::PersonalEventEntity)

  /**
   * The events in the personal programme with their state, by start time.
   */
  public fun <T : Any> selectPersonalEvents(mapper: (
    id: String,
    title: String,
    description: String,
    start: String,
    end: String,
    dayId: String,
    timeClusterId: String,
    categoryId: String?,
    personalProgrammeState: PersonalProgrammeState?,
  ) -> T): Query<T> = Query(1370129744, arrayOf("eventsEntity", "personalEventEntity"), driver,
      "PersonalEventTable.sq", "selectPersonalEvents", """
  |SELECT *
  |FROM eventsView
  |WHERE eventsView.personalProgrammeState IS NOT NULL
  |ORDER BY eventsView.start
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7),
      cursor.getString(8)?.let { personalEventEntityAdapter.personalProgrammeStateAdapter.decode(it) }
    )
  }

  /**
   * Passes the EventsView constructor, whose parameters must match the nine mapper parameters in
   * order. The mapper decodes the state only when the column is non-null, although the WHERE
   * clause already keeps only rows where it is set.
   */
  public fun selectPersonalEvents(): Query<EventsView> = selectPersonalEvents(::EventsView)

  public fun upsert(personalEventEntity: PersonalEventEntity) {
    // INSERT OR REPLACE replaces a row that conflicts on a unique key. With eventId unique, as one
    // row per event requires, upserting an event again swaps its stored state.
    driver.execute(-1431952335, """
        |INSERT OR REPLACE INTO personalEventEntity (
        |    eventId, personalProgrammeState
        |)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, personalEventEntity.eventId)
          // Encodes the state to its String form before binding, the reverse of the decode used by
          // every read here.
          bindString(1, personalEventEntityAdapter.personalProgrammeStateAdapter.encode(personalEventEntity.personalProgrammeState))
        }
    notifyQueries(-1431952335, { emit -> emit("personalEventEntity") })
  }

  public fun delete(eventIds: Collection<String>) {
    // Builds (?, ?, ...) with one placeholder per event id. The statement passes a null identifier
    // because its text varies with the count.
    val eventIdsIndexes = createArguments(count = eventIds.size)
    driver.execute(null, """
        |DELETE FROM personalEventEntity
        |WHERE eventId IN $eventIdsIndexes
        """.trimMargin(), eventIds.size) {
          eventIds.forEachIndexed { index, eventIds_ ->
            bindString(index, eventIds_)
          }
        }
    // Notifies personalEventEntity listeners, which include selectPersonalEvents, so that list
    // re-runs without the removed events.
    notifyQueries(-1929015123, { emit -> emit("personalEventEntity") })
  }

  public fun deleteAll() {
    driver.execute(-627042892, """DELETE FROM personalEventEntity""", 0)
    notifyQueries(-627042892, { emit -> emit("personalEventEntity") })
  }

  /**
   * Keeps eventId so each execution binds it. It listens on the whole personalEventEntity table,
   * so any state change re-runs it.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val eventId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("personalEventEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personalEventEntity", listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1179581474, """
    |SELECT * FROM personalEventEntity
    |WHERE eventId = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, eventId)
    }

    public override fun toString(): String = "PersonalEventTable.sq:selectById"
  }
}
