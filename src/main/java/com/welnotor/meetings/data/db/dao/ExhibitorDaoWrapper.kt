package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.api.exhibitor.dto.ExhibitorDto
import com.welnotor.meetings.data.toExhibitorEntities

/**
 * Stores a whole exhibitors answer; used by the exhibitor sync and by the startup data.
 */
class ExhibitorDaoWrapper(
    private val exhibitorDao: ExhibitorDao,
) {

    /**
     * Applies deleted, then added and updated exhibitors in one transaction. With [replaceAll]
     * (an answer for revision -1) the stored exhibitors are dropped first.
     */
    fun insertExhibitors(dto: ExhibitorDto, replaceAll: Boolean = false) {
        exhibitorDao.transaction {
            if (replaceAll) exhibitorDao.deleteAll() else exhibitorDao.delete(dto.deletedExhibitorIds)
            exhibitorDao.upsert(dto.addedExhibitors.toExhibitorEntities())
            exhibitorDao.upsert(dto.updatedExhibitors.toExhibitorEntities())
        }
    }

    /** True when no exhibitor is stored. */
    fun isEmpty(): Boolean = exhibitorDao.isEmpty()
}
