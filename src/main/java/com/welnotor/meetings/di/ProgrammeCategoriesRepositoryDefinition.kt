/*
 * Builds a ProgrammeCategoriesRepository for Koin on top of the ProgrammeGroupDao from the
 * conference DAO package. ProgrammeGroupRepositoryDefinition uses SelectedProgrammeGroupDao
 * instead.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.conference.ProgrammeGroupDao
import com.welnotor.meetings.data.repo.ProgrammeCategoriesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [ProgrammeCategoriesRepository] instance required for dependency injection
 */
internal class ProgrammeCategoriesRepositoryDefinition : Function2<Scope, ParametersHolder, ProgrammeCategoriesRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProgrammeCategoriesRepository {
        // This is resolved from the invoking scope, and it throws if no ProgrammeGroupDao is
        // bound.
        val dao = scope.get<ProgrammeGroupDao>()
        return ProgrammeCategoriesRepository(dao)
    }
}
