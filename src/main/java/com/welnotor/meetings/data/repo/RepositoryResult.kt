package com.welnotor.meetings.data.repo

/**
 * What a repository flow emits: the data, a load in progress, or an error with the data last
 * known before it (null when there was none).
 */
sealed class RepositoryResult<out T> {
    data class Success<out T>(val data: T) : RepositoryResult<T>()

    data class Error<out T>(
        val lastKnownData: T?,
        val message: String?,
    ) : RepositoryResult<T>()

    data object Loading : RepositoryResult<Nothing>()
}
