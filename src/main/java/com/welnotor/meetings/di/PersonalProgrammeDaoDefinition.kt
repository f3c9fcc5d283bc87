/*
 * Assembles PersonalProgrammeDao from five scope lookups: the personal schedule, session and event
 * table queries, the appointments table queries and the Preferences DataStore.
 */
package com.welnotor.meetings.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.db.AppointmentsTableQueries
import com.welnotor.meetings.db.PersonalEventTableQueries
import com.welnotor.meetings.db.PersonalScheduleTableQueries
import com.welnotor.meetings.db.PersonalSessionTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PersonalProgrammeDaoDefinition: Function2<Scope,ParametersHolder,Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val personalScheduleTableQueries =p1.get<PersonalScheduleTableQueries>()
        val personalSessionTableQueries =p1.get<PersonalSessionTableQueries>()
        val personalEventTableQueries =p1.get<PersonalEventTableQueries>()
        // This is the same AppointmentsTableQueries type that AppointmentsDaoDefinition requests,
        // so both DAOs read whatever the scope supplies for that type.
        val personalAppointmentTableQueries =p1.get<AppointmentsTableQueries>()
        val dataStore = p1.get<DataStore<Preferences>>()
        // If any of the five lookups fails, it throws before the constructor runs, so a half-built
        // DAO is never returned.
        return PersonalProgrammeDao(personalScheduleTableQueries,
            personalSessionTableQueries,
            personalEventTableQueries,
            personalAppointmentTableQueries,
            dataStore)
    }
}
