package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.AbstractRepository

/**
 * Deletes the stored abstracts; they are fetched again when shown.
 */
class ClearAbstractDataUseCase(
    private val abstractRepository: AbstractRepository,
) {
    suspend operator fun invoke() = abstractRepository.clearAbstracts()
}
