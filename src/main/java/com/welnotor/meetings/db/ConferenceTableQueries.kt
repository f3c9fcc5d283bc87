package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import com.welnotor.meetings.data.model.conference.ConferenceLocation

/**
 * The conference header. conferenceEntity has no primary key, so there is no delete by id and
 * insert never replaces: sync code should call deleteAll() before insert() to keep a single row.
 */
public class ConferenceTableQueries(
  driver: SqlDriver,
  private val conferenceEntityAdapter: ConferenceEntity.Adapter,
) : TransacterImpl(driver) {
  public fun <T : Any> selectAll(mapper: (
    revision: Int,
    fullName: String,
    shortName: String,
    location: ConferenceLocation?,
  ) -> T): Query<T> = Query(1833189733, arrayOf("conferenceEntity"), driver, "ConferenceTable.sq",
      "selectAll", "SELECT * FROM conferenceEntity") { cursor ->
    mapper(
      conferenceEntityAdapter.revisionAdapter.decode(cursor.getLong(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)?.let { conferenceEntityAdapter.locationAdapter.decode(it) }
    )
  }

  public fun selectAll(): Query<ConferenceEntity> = selectAll(::ConferenceEntity)

  public fun insert(conferenceEntity: ConferenceEntity) {
    driver.execute(-1379600295, """
        |INSERT INTO conferenceEntity (
        |    revision, fullName, shortName, location
        |)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(0, conferenceEntityAdapter.revisionAdapter.encode(conferenceEntity.revision))
          bindString(1, conferenceEntity.fullName)
          bindString(2, conferenceEntity.shortName)
          bindString(3, conferenceEntity.location?.let { conferenceEntityAdapter.locationAdapter.encode(it) })
        }
    notifyQueries(-1379600295, { emit -> emit("conferenceEntity") })
  }

  /**
   * Sets the revision of every row (there is at most one after deleteAll() and insert()).
   */
  public fun updateRevision(revision: Int) {
    driver.execute(-1857345125, """
        |UPDATE conferenceEntity
        |SET revision = ?
        """.trimMargin(), 1) {
          bindLong(0, conferenceEntityAdapter.revisionAdapter.encode(revision))
        }
    notifyQueries(-1857345125, { emit -> emit("conferenceEntity") })
  }

  public fun deleteAll() {
    driver.execute(-1104511402, """DELETE FROM conferenceEntity""", 0)
    notifyQueries(-1104511402, { emit -> emit("conferenceEntity") })
  }
}
