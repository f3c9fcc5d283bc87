package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.config.AppConfiguration
import com.welnotor.meetings.data.repo.AppConfigRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * The stored app configuration; an Error while none is stored.
 */
class GetAppConfigurationUseCase(
    private val appConfigRepository: AppConfigRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<AppConfiguration>> =
        appConfigRepository.getAppConfigurationFlow()
}
