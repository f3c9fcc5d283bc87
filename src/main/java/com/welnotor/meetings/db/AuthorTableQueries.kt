/*
 * Lists, counts and writes authors through a SqlDriver; both select queries re-run whenever a
 * write here notifies authorEntity.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Authors. scheduleEntity.abstractPresentingAuthorId and scheduleAuthorAssociationEntity reference
 * authorEntity with ON DELETE CASCADE, so when foreign keys are enforced a delete or a replacing
 * upsert here also removes rows in those tables; their listeners are notified as well.
 */
public class AuthorTableQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> selectAll(mapper: (
    id: String,
    name: String,
  ) -> T): Query<T> = Query(1738706964, arrayOf("authorEntity"), driver, "AuthorTable.sq",
      "selectAll", "SELECT * FROM authorEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Maps each row with the AuthorEntity constructor.
   */
  public fun selectAll(): Query<AuthorEntity> = selectAll(::AuthorEntity)

  /**
   * Yields one row holding the number of authors, 0 on an empty table, so the !! never meets null.
   */
  public fun count(): Query<Long> = Query(-1480622416, arrayOf("authorEntity"), driver,
      "AuthorTable.sq", "count", "SELECT count(*) FROM authorEntity") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Binds id and name by zero-based index; a row colliding on a unique key is replaced instead of
   * failing.
   */
  public fun upsert(authorEntity: AuthorEntity) {
    driver.execute(163845760, """
        |INSERT OR REPLACE INTO authorEntity (
        |    id, name
        |)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, authorEntity.id)
          bindString(1, authorEntity.name)
        }
    notifyQueries(163845760, { emit ->
      emit("authorEntity")
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }

  public fun delete(ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    // No cache identifier, because the IN list grows with ids.size; an empty ids matches no
    // author, yet all three tables are still notified.
    driver.execute(null, """
        |DELETE FROM authorEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          // Each id fills the placeholder at its own index.
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-333217028, { emit ->
      emit("authorEntity")
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }

  public fun deleteAll() {
    driver.execute(-1198994171, """DELETE FROM authorEntity""", 0)
    notifyQueries(-1198994171, { emit ->
      emit("authorEntity")
      emit("scheduleEntity")
      emit("scheduleAuthorAssociationEntity")
    })
  }
}
