/*
 * A Koin definition for SelectedProgrammeGroupDao. It combines the Preferences DataStore with
 * ProgrammeGroupTableQueries, both taken from the scope.
 */
package com.welnotor.meetings.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.welnotor.meetings.data.db.dao.SelectedProgrammeGroupDao
import com.welnotor.meetings.db.ProgrammeGroupTableQueries

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SelectedProgrammeGroupDaoDefinition :Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // Here the declared variable type supplies the type for get(). This is the same request as
        // get<DataStore<Preferences>>() in the other definitions.
        val dataStore: DataStore<Preferences> = p1.get()
        val programmeGroupTableQueries = p1.get<ProgrammeGroupTableQueries>()
        // The DataStore goes first and the queries second, matching the order of the lookups.
        return SelectedProgrammeGroupDao(dataStore,programmeGroupTableQueries)
    }
}
