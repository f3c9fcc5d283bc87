/*
 * Supplies Koin with an AppointmentsRepository built from the personal appointment API, the
 * appointments and login-user DAOs, and the personal programme synchronizer, all resolved from the
 * requesting scope.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.api.personalAppointment.PersonalAppointmentApi
import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.repo.AppointmentsRepository
import com.welnotor.meetings.data.sync.PersonalProgrammeSynchronizer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppointmentsRepositoryFactory :
    Function2<Scope, ParametersHolder, AppointmentsRepository> {
    /**
     * Arguments are resolved in constructor order, and a missing definition for any of the four
     * makes Koin's get throw.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AppointmentsRepository =
        AppointmentsRepository(
            p1.get<PersonalAppointmentApi>(),
            p1.get<AppointmentsDao>(),
            p1.get<PersonalProgrammeSynchronizer>(),
            p1.get<LoginUserDao>()
        )
}
