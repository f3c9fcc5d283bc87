/*
 * Assembles a ScheduleRepository for Koin from four DAOs resolved out of the same scope: schedule,
 * session, conference and session programme type. Every lookup must succeed before the constructor
 * runs, so a single missing binding aborts the whole definition.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.SessionProgrammeTypeDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.repo.session.ScheduleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [ScheduleRepository] instance required for dependency injection
 */
internal class ScheduleRepositoryDefinition : Function2<Scope, ParametersHolder, ScheduleRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleRepository {
        val scheduleDao = scope.get<ScheduleDao>()
        val sessionDao = scope.get<SessionDao>()
        val conferenceDao = scope.get<ConferenceDao>()
        val sessionProgrammeTypeDao = scope.get<SessionProgrammeTypeDao>()
        // The DAOs are passed by position in the same order they were fetched.
        return ScheduleRepository(scheduleDao, sessionDao, conferenceDao, sessionProgrammeTypeDao)
    }
}
