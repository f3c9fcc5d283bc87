/*
 * A Koin definition for AppointmentsDao. On each call it takes AppointmentsTableQueries from the
 * scope and wraps it in a new AppointmentsDao, which it returns typed as Any.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.AppointmentsDao
import com.welnotor.meetings.db.AppointmentsTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppointmentsDaoDefinition: Function2<Scope,ParametersHolder,Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val tableQueries =  p1.get<AppointmentsTableQueries>()
        return AppointmentsDao(tableQueries)
    }
}
