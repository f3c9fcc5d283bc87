package com.welnotor.meetings.data.db.dao

import app.cash.sqldelight.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Emits once on collection and again after every write to a table the query listens on.
 * Changes that arrive while a result is being read are merged into one re-run.
 */
private fun Query<*>.changes(): Flow<Unit> = callbackFlow {
    val listener = Query.Listener { trySend(Unit) }
    addListener(listener)
    send(Unit)
    awaitClose { removeListener(listener) }
}.buffer(Channel.CONFLATED)

/** All rows of the query, re-read on IO after each change. */
fun <T : Any> Query<T>.asListFlow(): Flow<List<T>> =
    changes().map { executeAsList() }.flowOn(Dispatchers.IO)

/** The first row of the query, or null when it has none, re-read on IO after each change. */
fun <T : Any> Query<T>.asFirstOrNullFlow(): Flow<T?> =
    changes().map { executeAsList().firstOrNull() }.flowOn(Dispatchers.IO)
