/*
 * Builds a PersonalProgrammeRepository for Koin from five scope-resolved dependencies: the
 * personal programme and conference-day DAOs, the personal programme update API, the login-user
 * DAO and the personal programme synchronizer.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.personal.UpdatePersonalProgrammeApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository
import com.welnotor.meetings.data.sync.PersonalProgrammeSynchronizer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PersonalProgrammeRepositoryFactory :
    Function2<Scope, ParametersHolder, PersonalProgrammeRepository> {
    /**
     * Each dependency is resolved into a local first, in the same order the constructor expects
     * them.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): PersonalProgrammeRepository {
        val personalProgrammeDao = p1.get<PersonalProgrammeDao>()
        val conferenceDayDao = p1.get<ConferenceDayDao>()
        val updatePersonalProgrammeApi = p1.get<UpdatePersonalProgrammeApi>()
        val loginUserDao = p1.get<LoginUserDao>()
        val personalProgrammeSynchronizer = p1.get<PersonalProgrammeSynchronizer>()
        // If any of the five lookups fails, get throws before the repository is created, so no
        // partly wired repository is returned.
        return PersonalProgrammeRepository(
            personalProgrammeDao,
            conferenceDayDao,
            updatePersonalProgrammeApi,
            loginUserDao,
            personalProgrammeSynchronizer
        )
    }
}
