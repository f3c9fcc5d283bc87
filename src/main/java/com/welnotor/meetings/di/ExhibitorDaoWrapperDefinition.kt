/*
 * A Koin definition that takes ExhibitorDao from the scope and passes it to a new
 * ExhibitorDaoWrapper. Resolving it throws if the scope has no ExhibitorDao.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.ExhibitorDao
import com.welnotor.meetings.data.db.dao.ExhibitorDaoWrapper

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExhibitorDaoWrapperDefinition: Function2<Scope,ParametersHolder,Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val exhibitorDao = p1.get<ExhibitorDao>()
        return ExhibitorDaoWrapper(exhibitorDao)
    }
}
