package com.welnotor.meetings.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Starts with Loading, wraps each value in Success and ends with an Error carrying the last value
 * when the upstream fails.
 */
internal fun <T> Flow<T>.asRepositoryResult(): Flow<RepositoryResult<T>> = flow {
    var lastKnown: T? = null
    emitAll(
        onEach { lastKnown = it }
            .map<T, RepositoryResult<T>> { RepositoryResult.Success(it) }
            .onStart { emit(RepositoryResult.Loading) }
            .catch { emit(RepositoryResult.Error(lastKnown, it.message)) }
    )
}

/**
 * As [asRepositoryResult], but a null value becomes an Error with [missingMessage].
 */
internal fun <T : Any> Flow<T?>.asRepositoryResultOrMissing(
    missingMessage: String,
): Flow<RepositoryResult<T>> = flow {
    var lastKnown: T? = null
    emitAll(
        map<T?, RepositoryResult<T>> { value ->
            if (value != null) {
                lastKnown = value
                RepositoryResult.Success(value)
            } else {
                RepositoryResult.Error(lastKnown, missingMessage)
            }
        }
            .onStart { emit(RepositoryResult.Loading) }
            .catch { emit(RepositoryResult.Error(lastKnown, it.message)) }
    )
}
