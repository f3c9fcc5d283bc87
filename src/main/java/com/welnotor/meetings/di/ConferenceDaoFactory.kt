package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.db.ConferenceTableQueries
import com.welnotor.meetings.db.ProgrammeCategoryTableQueries
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import com.welnotor.meetings.db.ProgrammeTypeTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that builds ConferenceDao. p2 is never read, so injection parameters have no
 * effect.
 */
class ConferenceDaoFactory : Function2<Scope, ParametersHolder, ConferenceDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ConferenceDao {
        // Each get throws when its query type has no Koin definition.
        val queries1 = p1.get<ConferenceTableQueries>()
        val queries2 = p1.get<ProgrammeGroupTableQueries>()
        val queries3 = p1.get<ProgrammeCategoryTableQueries>()
        val queries4 = p1.get<ProgrammeTypeTableQueries>()
        return ConferenceDao(queries1, queries2, queries3, queries4)
    }
}
