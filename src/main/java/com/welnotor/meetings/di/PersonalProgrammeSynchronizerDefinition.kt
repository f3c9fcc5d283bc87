/*
 * Builds a PersonalProgrammeSynchronizer from a Koin scope by resolving the personal programme
 * API, the personal programme and appointments DAOs and the login-user DAO.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.personal.GetPersonalProgrammeApi
import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.data.sync.PersonalProgrammeSynchronizer

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PersonalProgrammeSynchronizerDefinition : Function2<Scope, ParametersHolder, Any?> {
    /**
     * The override narrows Function2's Any? return to the synchronizer type, and args are ignored.
     */
    override fun invoke(scope: Scope, args: ParametersHolder) = PersonalProgrammeSynchronizer(
        scope.get<GetPersonalProgrammeApi>(),
        scope.get<PersonalProgrammeDao>(),
        scope.get<AppointmentsDao>(),
        scope.get<LoginUserDao>()
    )
}
