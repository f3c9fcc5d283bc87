/*
 * Creates a ConferenceDao from four table-query objects (conference, programme group, programme
 * category, programme type) resolved from the Koin scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConferenceDaoFactory : Function2<Scope, ParametersHolder, ConferenceDao> {
    /**
     * Each call looks the queries up again in the given scope, so whether several DAOs share one
     * query object depends on how those queries are registered.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ConferenceDao {
        val conferenceQueries = p1.get<ConferenceTableQueries>()
        val programmeGroupQueries = p1.get<ProgrammeGroupTableQueries>()
        val programmeCategoryQueries = p1.get<ProgrammeCategoryTableQueries>()
        val programmeTypeQueries = p1.get<ProgrammeTypeTableQueries>()
        // Argument order follows ConferenceDao's constructor: conference, group, category, then
        // type queries.
        return ConferenceDao(
            conferenceQueries,
            programmeGroupQueries,
            programmeCategoryQueries,
            programmeTypeQueries
        )
    }
}
