package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.ExhibitorEntity
import com.welnotor.meetings.db.ExhibitorTableQueries
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Exhibitors of the conference.
 */
class ExhibitorDao(
    private val queries: ExhibitorTableQueries,
) {

    /** Every exhibitor by sort order (unset last), then name. */
    fun getExhibitors(): Flow<List<ExhibitorEntity>> =
        queries.selectAll().asListFlow().map { exhibitors ->
            exhibitors.sortedWith(compareBy<ExhibitorEntity, Long?>(nullsLast()) { it.sortOrder }
                .thenBy { it.name })
        }

    fun getExhibitor(id: Int): Flow<ExhibitorEntity?> = queries.selectById(id).asFirstOrNullFlow()

    fun isEmpty(): Boolean = queries.count().executeAsOne() == 0L

    fun upsert(exhibitors: List<ExhibitorEntity>) = exhibitors.forEach { queries.upsert(it) }

    fun delete(ids: List<Int>) {
        if (ids.isNotEmpty()) queries.delete(ids)
    }

    fun deleteAll() = queries.deleteAll()

    /** Runs [body] in one transaction on the shared driver. */
    fun transaction(body: () -> Unit) = queries.transaction { body() }
}
