package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.data.api.conference.dto.ConferenceDto
import com.welnotor.meetings.data.toConferenceDayEntities
import com.welnotor.meetings.data.toConferenceEntity
import com.welnotor.meetings.data.toFloorPlanEntities
import com.welnotor.meetings.data.toProgrammeCategoryEntities
import com.welnotor.meetings.data.toProgrammeGroupEntities
import com.welnotor.meetings.data.toProgrammeTypeEntities
import com.welnotor.meetings.data.toTimeClusterEntities

/**
 * Stores a whole conference answer; used by the conference sync and by the startup data.
 *
 * The stored revision is the programme revision up to which session data has been applied: the
 * session sync asks for changes since it and then raises it.
 */
class ConferenceDaoWrapper(
    private val conferenceDao: ConferenceDao,
    private val floorPlanDao: FloorPlanDao,
    private val timeClusterDao: TimeClusterDao,
    private val conferenceDayDao: ConferenceDayDao,
) {

    /**
     * Replaces conference, categories, groups, programme types, floor plans, days and time
     * clusters in one transaction. The stored revision is kept; with no conference stored yet it
     * is -1, so the next session sync fetches everything.
     */
    fun insertConferenceData(dto: ConferenceDto) {
        conferenceDao.transaction {
            val revision = conferenceDao.getRevision() ?: NO_REVISION
            conferenceDao.replaceConference(dto.toConferenceEntity(), revision)
            conferenceDao.replaceProgrammeCategories(dto.toProgrammeCategoryEntities())
            conferenceDao.replaceProgrammeGroups(dto.toProgrammeGroupEntities())
            conferenceDao.replaceProgrammeTypes(dto.toProgrammeTypeEntities())
            floorPlanDao.replaceAll(dto.toFloorPlanEntities())
            timeClusterDao.replaceAll(dto.toTimeClusterEntities())
            conferenceDayDao.replaceAll(dto.toConferenceDayEntities())
        }
    }

    /** True when no conference is stored. */
    fun isEmpty(): Boolean = conferenceDao.getRevision() == null

    /** The stored programme revision, -1 when nothing is stored. */
    fun getRevision(): Int = conferenceDao.getRevision() ?: NO_REVISION

    /** Stores the programme revision; does nothing while no conference is stored. */
    fun updateRevision(revision: Int) = conferenceDao.updateRevision(revision)

    companion object {
        const val NO_REVISION = -1
    }
}
