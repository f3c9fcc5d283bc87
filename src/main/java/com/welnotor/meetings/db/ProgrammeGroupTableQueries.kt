/*
 * Stores programme groups, each tied to a category through categoryId and ranked by an Int
 * sortOrder kept in a Long column. selectAll returns every column unordered, selectAllGroups
 * leaves out categoryId and orders by sortOrder, and joinByCategory appends the matching
 * category's columns. All three decode the group sortOrder with programmeGroupEntityAdapter.
 * joinByCategory listens on both tables, so it re-runs after writes here and after writes in
 * ProgrammeCategoryTableQueries, while writes here notify only programmeGroupEntity.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Programme groups. programmeCategoryEntityAdapter decodes the category sort order in
 * joinByCategory.
 */
public class ProgrammeGroupTableQueries(
  driver: SqlDriver,
  private val programmeGroupEntityAdapter: ProgrammeGroupEntity.Adapter,
  private val programmeCategoryEntityAdapter: ProgrammeCategoryEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position in table order. categoryId, name and sortOrder use !!, so a null
   * in any of them throws while mapping.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    categoryId: String,
    code: String?,
    name: String,
    parent: String?,
    sortOrder: Int,
    eventCategoryId: String?,
    url: String?,
  ) -> T): Query<T> = Query(1882254668, arrayOf("programmeGroupEntity"), driver, "ProgrammeGroupTable.sq",
      "selectAll", "SELECT * FROM programmeGroupEntity") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      cursor.getString(7)
    )
  }

  public fun selectAll(): Query<ProgrammeGroupEntity> = selectAll(::ProgrammeGroupEntity)

  /**
   * The columns are named in the SELECT, so the mapper's indexes 0 to 6 follow that list and not
   * the table layout. Groups with equal sortOrder come back in no specified order.
   */
  public fun <T : Any> selectAllGroups(mapper: (
    id: String,
    code: String?,
    name: String,
    parent: String?,
    sortOrder: Int,
    eventCategoryId: String?,
    url: String?,
  ) -> T): Query<T> = Query(-452490688, arrayOf("programmeGroupEntity"), driver, "ProgrammeGroupTable.sq",
      "selectAllGroups", """
  |SELECT
  |    programmeGroupEntity.id,
  |    programmeGroupEntity.code,
  |    programmeGroupEntity.name,
  |    programmeGroupEntity.parent,
  |    programmeGroupEntity.sortOrder,
  |    programmeGroupEntity.eventCategoryId,
  |    programmeGroupEntity.url
  |FROM programmeGroupEntity
  |ORDER BY programmeGroupEntity.sortOrder
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  /**
   * Passes the SelectAllGroups constructor, whose parameters follow the seven selected columns.
   */
  public fun selectAllGroups(): Query<SelectAllGroups> = selectAllGroups(::SelectAllGroups)

  /**
   * Every programme group with its category's columns appended (id_, name_, sortOrder_). The LEFT
   * JOIN keeps a group whose categoryId matches no category, with null category columns.
   */
  public fun <T : Any> joinByCategory(mapper: (
    id: String,
    categoryId: String,
    code: String?,
    name: String,
    parent: String?,
    sortOrder: Int,
    eventCategoryId: String?,
    url: String?,
    id_: String?,
    name_: String?,
    sortOrder_: Int?,
  ) -> T): Query<T> = Query(-1502218920, arrayOf("programmeGroupEntity", "programmeCategoryEntity"), driver, "ProgrammeGroupTable.sq",
      "joinByCategory", """
  |SELECT *
  |FROM programmeGroupEntity
  |LEFT JOIN programmeCategoryEntity ON programmeGroupEntity.categoryId = programmeCategoryEntity.id
  |ORDER BY programmeCategoryEntity.sortOrder, programmeGroupEntity.sortOrder
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      programmeGroupEntityAdapter.sortOrderAdapter.decode(cursor.getLong(5)!!),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getLong(10)?.let { programmeCategoryEntityAdapter.sortOrderAdapter.decode(it) }
    )
  }

  /**
   * In joinByCategory, SELECT * puts the category's id, name and sortOrder after the eight group
   * columns at indexes 8 to 10, named id_, name_ and sortOrder_ to keep them apart. SQLite sorts a
   * null category sortOrder first, so groups with no matching category lead the list.
   */
  public fun joinByCategory(): Query<JoinByCategory> = joinByCategory(::JoinByCategory)

  /**
   * A group that clashes on the table's key is replaced whole, and nullable fields such as code,
   * parent, eventCategoryId and url are bound as SQL NULL when null.
   */
  public fun upsert(programmeGroupEntity: ProgrammeGroupEntity) {
    driver.execute(209552456, """
        |INSERT OR REPLACE INTO programmeGroupEntity (
        |    id, categoryId, code, name, parent, sortOrder, eventCategoryId, url
        |)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, programmeGroupEntity.id)
          bindString(1, programmeGroupEntity.categoryId)
          bindString(2, programmeGroupEntity.code)
          bindString(3, programmeGroupEntity.name)
          bindString(4, programmeGroupEntity.parent)
          // Encodes with the group adapter, the one selectAll, selectAllGroups and joinByCategory
          // decode with.
          bindLong(5, programmeGroupEntityAdapter.sortOrderAdapter.encode(programmeGroupEntity.sortOrder))
          bindString(6, programmeGroupEntity.eventCategoryId)
          bindString(7, programmeGroupEntity.url)
        }
    // Only programmeGroupEntity is emitted, which covers all three selects in this class.
    notifyQueries(209552456, { emit -> emit("programmeGroupEntity") })
  }

  public fun delete(ids: Collection<String>) {
    // An empty collection gives "()" and deletes nothing. Two ids give "(?, ?)", bound at indexes
    // 0 and 1.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the statement varies with ids.size and so is not cached.
    driver.execute(null, """
        |DELETE FROM programmeGroupEntity
        |WHERE id IN $idsIndexes
        """.trimMargin(), ids.size) {
          ids.forEachIndexed { index, ids_ ->
            bindString(index, ids_)
          }
        }
    notifyQueries(-287510332, { emit -> emit("programmeGroupEntity") })
  }

  public fun deleteAll() {
    driver.execute(-1055446467, """DELETE FROM programmeGroupEntity""", 0)
    notifyQueries(-1055446467, { emit -> emit("programmeGroupEntity") })
  }
}
