/*
 * A Koin definition that takes the Preferences DataStore from the scope and passes it to a new
 * SettingDao. It returns the DAO typed as Any.
 */
package com.welnotor.meetings.di

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import com.welnotor.meetings.data.db.dao.SettingDao

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingDaoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val dataStore = p1.get<DataStore<Preferences>>()
        return SettingDao(dataStore)
    }
}
