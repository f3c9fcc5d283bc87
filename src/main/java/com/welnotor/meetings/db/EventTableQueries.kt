/*
 * Keeps the events table and serves the event lists. Writes go to eventsEntity and notify only
 * that table. Reads go through eventsView, which pairs each event with its personal state, and
 * through conferenceDayEntity and conferenceDayAndTimeView for the day and time grids. Each read
 * query listens on every table its SQL touches, so changing a personal state or the stored days
 * also refreshes the lists. Generic overloads take a mapper; the plain ones map to the matching
 * row class.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Events, plus the event reads over eventsView. personalProgrammeState is decoded with
 * personalEventEntityAdapter and programme group sort orders with programmeGroupEntityAdapter.
 */
public class EventTableQueries(
  driver: SqlDriver,
  private val personalEventEntityAdapter: PersonalEventEntity.Adapter,
  private val programmeGroupEntityAdapter: ProgrammeGroupEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads eventsEntity directly, without personal state; only categoryId may be null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    title: String,
    description: String,
    start: String,
    end: String,
    dayId: String,
    timeClusterId: String,
    categoryId: String?,
  ) -> T): Query<T> = Query(484708131, arrayOf("eventsEntity"), driver, "EventTable.sq",
      "selectAll", "SELECT * FROM eventsEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)
    )
  }

  /**
   * Maps each row with the EventsEntity constructor.
   */
  public fun selectAll(): Query<EventsEntity> = selectAll(::EventsEntity)

  /**
   * Every event with its personal state; personalProgrammeState is null for events that have no
   * personalEventEntity row.
   */
  public fun <T : Any> selectEvents(mapper: (
    id: String,
    title: String,
    description: String,
    start: String,
    end: String,
    dayId: String,
    timeClusterId: String,
    categoryId: String?,
    personalProgrammeState: PersonalProgrammeState?,
  ) -> T): Query<T> = Query(383534167, arrayOf("eventsEntity", "personalEventEntity"), driver, "EventTable.sq",
      "selectEvents", """
  |SELECT *
  |FROM eventsView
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
   * Column 8, the personal state, is stored as text and decoded with personalEventEntityAdapter; a
   * null skips the adapter.
   */
  public fun selectEvents(): Query<EventsView> = selectEvents(::EventsView)

  /**
   * A private Query subclass binds the id on each run; an unknown id gives an empty result.
   */
  public fun <T : Any> selectEventById(id: String, mapper: (
    id: String,
    title: String,
    description: String,
    start: String,
    end: String,
    dayId: String,
    timeClusterId: String,
    categoryId: String?,
    personalProgrammeState: PersonalProgrammeState?,
  ) -> T): Query<T> = SelectEventByIdQuery(id) { cursor ->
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
   * Maps with the EventsView constructor; the state may be null.
   */
  public fun selectEventById(id: String): Query<EventsView> = selectEventById(id, ::EventsView)

  /**
   * Events of the given programme groups placed on the day and time grid, one row per event and
   * matching group. The inner join on programmeGroupEntity drops grid slots without an event, so
   * the event columns are typed nullable (as SQLDelight infers them) but are filled on every
   * returned row.
   */
  public fun <T : Any> selectEventsByDayAndTime(groupIds: Collection<String>, mapper: (
    dayId: String,
    timeId: String,
    day: String,
    timeClusterBlock: String,
    id: String?,
    title: String?,
    description: String?,
    start: String?,
    end: String?,
    dayId_: String?,
    timeClusterId: String?,
    categoryId: String?,
    personalProgrammeState: PersonalProgrammeState?,
    id_: String,
    categoryId_: String,
    code: String?,
    name: String,
    parent: String?,
    sortOrder: Int,
    eventCategoryId: String?,
    url: String?,
  ) -> T): Query<T> = SelectEventsByDayAndTimeQuery(groupIds) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12)?.let { personalEventEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(13)!!,
      cursor.getString(14)!!,
      cursor.getString(15),
      cursor.getString(16)!!,
      cursor.getString(17),
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(18)!!),
      cursor.getString(19),
      cursor.getString(20)
    )
  }

  /**
   * Column positions follow SELECT *: 0 to 3 are the day and time slot, 4 to 12 the event with its
   * state, and 13 to 20 the programme group, whose sortOrder comes back as a Long and is decoded
   * to Int.
   */
  public fun selectEventsByDayAndTime(groupIds: Collection<String>): Query<SelectEventsByDayAndTime> =
      selectEventsByDayAndTime(groupIds, ::SelectEventsByDayAndTime)

  /**
   * One row per event in the personal programme, plus one row with null event columns for each day
   * that has none, so every day is listed.
   */
  public fun <T : Any> selectPersonalEventsByDay(mapper: (
    id: String?,
    title: String?,
    description: String?,
    start: String?,
    end: String?,
    dayId: String?,
    timeClusterId: String?,
    categoryId: String?,
    personalProgrammeState: PersonalProgrammeState?,
    day: String,
  ) -> T): Query<T> = Query(-179278514, arrayOf("conferenceDayEntity", "eventsEntity", "personalEventEntity"), driver, "EventTable.sq",
      "selectPersonalEventsByDay", """
  |SELECT eventsView.*, conferenceDayEntity.day
  |FROM conferenceDayEntity
  |LEFT JOIN eventsView
  |    ON eventsView.dayId = conferenceDayEntity.id
  |    AND eventsView.personalProgrammeState IS NOT NULL
  |ORDER BY conferenceDayEntity.day, eventsView.start
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { personalEventEntityAdapter.personalProgrammeStateAdapter.decode(it) },
      cursor.getString(9)!!
    )
  }

  /**
   * The state test sits in the ON clause, not in WHERE. That is what keeps a day without personal
   * events as one row of nulls; in WHERE, such days would be dropped.
   */
  public fun selectPersonalEventsByDay(): Query<SelectPersonalEventsByDay> =
      selectPersonalEventsByDay(::SelectPersonalEventsByDay)

  /**
   * INSERT OR REPLACE overwrites an event colliding on a unique key; the eight values are bound by
   * zero-based index in column order.
   */
  public fun upsert(eventsEntity: EventsEntity) {
    driver.execute(682527185, """
        |INSERT OR REPLACE INTO eventsEntity (
        |    id, title, description, start, end, dayId, timeClusterId, categoryId
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, eventsEntity.id)
          bindString(1, eventsEntity.title)
          bindString(2, eventsEntity.description)
          bindString(3, eventsEntity.start)
          bindString(4, eventsEntity.end)
          bindString(5, eventsEntity.dayId)
          bindString(6, eventsEntity.timeClusterId)
          // A null categoryId binds SQL NULL; such an event matches no programme group in
          // selectEventsByDayAndTime.
          bindString(7, eventsEntity.categoryId)
        }
    // Only eventsEntity is notified, and every read query here listens on it.
    notifyQueries(682527185, { emit -> emit("eventsEntity") })
  }

  public fun delete(ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    // No cache identifier, because the IN list grows with ids.size; an empty ids deletes nothing
    // but still notifies.
    driver.execute(null, """
        |DELETE FROM eventsEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          // ids [a, b] bind a at index 0 and b at index 1.
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(185464397, { emit -> emit("eventsEntity") })
  }

  public fun deleteAll() {
    driver.execute(1841974292, """DELETE FROM eventsEntity""", 0)
    notifyQueries(1841974292, { emit -> emit("eventsEntity") })
  }

  /**
   * Listens on eventsEntity and personalEventEntity, the two tables read through eventsView, so a
   * changed personal state re-runs it.
   */
  private inner class SelectEventByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("eventsEntity", "personalEventEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("eventsEntity", "personalEventEntity", listener = listener)
    }

    /**
     * Same columns and decoding as selectEvents, narrowed to one id.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1252020622, """
    |SELECT *
    |FROM eventsView
    |WHERE eventsView.id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    public override fun toString(): String = "EventTable.sq:selectEventById"
  }

  /**
   * Listens on the five tables its SQL reaches through the two views and the join, so a write to
   * any of them re-runs it.
   */
  private inner class SelectEventsByDayAndTimeQuery<out T : Any>(
    public val groupIds: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("conferenceDayEntity", "timeClusterEntity", "eventsEntity",
          "personalEventEntity", "programmeGroupEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conferenceDayEntity", "timeClusterEntity", "eventsEntity",
          "personalEventEntity", "programmeGroupEntity", listener = listener)
    }

    /**
     * The placeholder list is rebuilt on each run from groupIds, so the statement has no cache
     * identifier; an empty groupIds matches no group and returns no rows.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val groupIdsIndexes = createArguments(count = groupIds.size)
      // Rows are ordered by start, compared as text, then by sortOrder. An event whose category
      // belongs to two requested groups, say g1 with sortOrder 1 and g2 with 2, appears twice,
      // with the g1 row first.
      return driver.executeQuery(null, """
      |SELECT *
      |FROM conferenceDayAndTimeView
      |LEFT JOIN eventsView
      |    ON eventsView.dayId = conferenceDayAndTimeView.dayId
      |    AND eventsView.timeClusterId = conferenceDayAndTimeView.timeId
      |JOIN programmeGroupEntity ON programmeGroupEntity.eventCategoryId = eventsView.categoryId
      |WHERE programmeGroupEntity.id IN $groupIdsIndexes
      |ORDER BY eventsView.start, programmeGroupEntity.sortOrder
      """.trimMargin(), mapper, groupIds.size) {
        // Each group id fills the placeholder at its own index.
        groupIds.forEachIndexed { index, groupIds_ ->
          bindString(index, groupIds_)
        }
      }
    }

    public override fun toString(): String = "EventTable.sq:selectEventsByDayAndTime"
  }
}
