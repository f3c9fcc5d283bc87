package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.AbstractEntity
import com.welnotor.meetings.db.AbstractTableQueries

/**
 * Abstracts, fetched on demand for the schedules and sessions that are shown.
 */
class AbstractDao(
    private val tableQueries: AbstractTableQueries,
) {

    fun getAbstract(id: String): AbstractEntity? =
        tableQueries.selectById(id).executeAsList().firstOrNull()

    /** Stores the abstracts in one transaction. */
    fun upsert(abstracts: List<AbstractEntity>) = tableQueries.transaction {
        abstracts.forEach { tableQueries.upsert(it) }
    }

    fun deleteAll() = tableQueries.deleteAll()
}
