package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.ProgrammeGroupRepository

/**
 * True when there is at most one top-level programme group, so there is nothing to select.
 */
class HasSingleProgrammeGroupUseCase(
    private val programmeGroupRepository: ProgrammeGroupRepository,
) {
    suspend operator fun invoke(): Boolean = programmeGroupRepository.hasSingleProgrammeGroup()
}
