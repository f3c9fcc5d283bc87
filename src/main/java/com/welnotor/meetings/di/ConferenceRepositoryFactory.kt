/*
 * Resolves the conference and conference-day DAOs from the Koin scope and combines them into a
 * ConferenceRepository.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.repo.ConferenceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ConferenceRepositoryFactory : Function2<Scope, ParametersHolder, ConferenceRepository> {
    /**
     * Both DAOs are looked up in the scope that asked for the repository, and a missing definition
     * makes get throw.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ConferenceRepository {
        val conferenceDao = p1.get<ConferenceDao>()
        val conferenceDayDao = p1.get<ConferenceDayDao>()
        return ConferenceRepository(conferenceDao, conferenceDayDao)
    }
}
