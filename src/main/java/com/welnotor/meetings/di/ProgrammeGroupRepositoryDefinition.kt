/*
 * Gives Koin a way to build a ProgrammeGroupRepository: the scope supplies a
 * SelectedProgrammeGroupDao, which is the only argument passed to the repository.
 */
package com.welnotor.meetings.di

import com.welnotor.meetings.data.db.dao.SelectedProgrammeGroupDao
import com.welnotor.meetings.data.repo.ProgrammeGroupRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Class used to create an [ProgrammeGroupRepository] instance required for dependency injection
 */
internal class ProgrammeGroupRepositoryDefinition : Function2<Scope, ParametersHolder, ProgrammeGroupRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProgrammeGroupRepository {
        // A missing SelectedProgrammeGroupDao binding makes this lookup throw.
        val dao = scope.get<SelectedProgrammeGroupDao>()
        return ProgrammeGroupRepository(dao)
    }
}
