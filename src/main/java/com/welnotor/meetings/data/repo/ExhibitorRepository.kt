package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.ExhibitorDao
import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import com.welnotor.meetings.data.toExhibitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The stored exhibitors.
 */
class ExhibitorRepository(
    private val exhibitorDao: ExhibitorDao,
) {

    /** Every exhibitor by sort order, then name. */
    fun getExhibitorsFlow(): Flow<RepositoryResult<List<Exhibitor>>> =
        exhibitorDao.getExhibitors().map { it.toExhibitor() }.asRepositoryResult()

    /** The exhibitor; an Error while none with [id] is stored. */
    fun getExhibitorFlow(id: Int): Flow<RepositoryResult<Exhibitor>> =
        exhibitorDao.getExhibitor(id)
            .map { it?.toExhibitor() }
            .asRepositoryResultOrMissing("No exhibitor with id $id")
}
