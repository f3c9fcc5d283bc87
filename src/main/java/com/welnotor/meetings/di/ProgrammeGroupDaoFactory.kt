/*
 * Produces a ProgrammeGroupDao for Koin from the programme group table queries found in the
 * requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ProgrammeGroupDao
import com.welnotor.meetings.db.ProgrammeGroupTableQueries
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProgrammeGroupDaoFactory : Function2<Scope, ParametersHolder, ProgrammeGroupDao> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ProgrammeGroupDao {
        // Koin's get throws if the queries have no definition.
        val queries = p1.get<ProgrammeGroupTableQueries>()
        return ProgrammeGroupDao(queries)
    }
}
