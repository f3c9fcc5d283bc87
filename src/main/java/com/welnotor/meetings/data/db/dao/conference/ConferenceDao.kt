package com.welnotor.meetings.data.db.dao.conference

import com.welnotor.meetings.data.db.dao.asFirstOrNullFlow
import com.welnotor.meetings.db.ConferenceEntity
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.ProgrammeCategoryEntity
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupEntity
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeEntity
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import kotlinx.coroutines.flow.Flow

/**
 * The conference row and the programme categories, groups and types that come with it.
 */
class ConferenceDao(
    private val conferenceQueries: ConferenceTableQueries,
    private val programmeGroupQueries: ProgrammeGroupTableQueries,
    private val programmeCategoryQueries: ProgrammeCategoryTableQueries,
    private val programmeTypeQueries: ProgrammeTypeTableQueries,
) {

    fun getConference(): Flow<ConferenceEntity?> =
        conferenceQueries.selectAll().asFirstOrNullFlow()

    /** Null when no conference is stored. */
    fun getRevision(): Int? =
        conferenceQueries.selectAll().executeAsList().firstOrNull()?.revision

    fun updateRevision(revision: Int) = conferenceQueries.updateRevision(revision)

    /** Title of a programme type, null when it is unknown or has none. */
    fun getProgrammeTypeTitle(programmeTypeId: String): String? =
        programmeTypeQueries.selectTitle(programmeTypeId).executeAsList().firstOrNull()?.title

    /**
     * Replaces the conference row, keeping [revision] as its revision.
     */
    fun replaceConference(conference: ConferenceEntity, revision: Int) {
        conferenceQueries.deleteAll()
        conferenceQueries.insert(conference.copy(revision = revision))
    }

    fun replaceProgrammeCategories(categories: List<ProgrammeCategoryEntity>) {
        programmeCategoryQueries.deleteAll()
        categories.forEach { programmeCategoryQueries.upsert(it) }
    }

    fun replaceProgrammeGroups(groups: List<ProgrammeGroupEntity>) {
        programmeGroupQueries.deleteAll()
        groups.forEach { programmeGroupQueries.upsert(it) }
    }

    fun replaceProgrammeTypes(types: List<ProgrammeTypeEntity>) {
        programmeTypeQueries.deleteAll()
        types.forEach { programmeTypeQueries.upsert(it) }
    }

    /** Runs [body] in one transaction on the shared driver. */
    fun transaction(body: () -> Unit) = conferenceQueries.transaction { body() }
}
