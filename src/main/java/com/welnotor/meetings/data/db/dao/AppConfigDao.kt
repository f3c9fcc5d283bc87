package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.entity.appconfig.AppConfigEntity
import com.welnotor.meetings.di.InternalAppDirectoryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The app configuration, stored as a JSON file in the app's internal directory. The file is read
 * once, on first use; later saves update the file and the in-memory copy.
 */
class AppConfigDao(
    private val internalAppDirectoryHelper: InternalAppDirectoryHelper,
) {
    private val json = Json { ignoreUnknownKeys = true }

    private val configuration: MutableStateFlow<AppConfigEntity?> by lazy {
        MutableStateFlow(readFile())
    }

    /** Emits the stored configuration (null while none is stored) and every later save. */
    fun getConfiguration(): Flow<AppConfigEntity?> =
        flow { emitAll(configuration) }.flowOn(Dispatchers.IO)

    suspend fun saveConfiguration(entity: AppConfigEntity) = withContext(Dispatchers.IO) {
        internalAppDirectoryHelper.writeText(FILE_NAME, json.encodeToString(AppConfigEntity.serializer(), entity))
        configuration.value = entity
    }

    /** True when no configuration is stored. */
    suspend fun isEmpty(): Boolean = withContext(Dispatchers.IO) { configuration.value == null }

    // An unreadable file counts as no configuration; the next sync overwrites it.
    private fun readFile(): AppConfigEntity? = runCatching {
        internalAppDirectoryHelper.readText(FILE_NAME)
            ?.let { json.decodeFromString(AppConfigEntity.serializer(), it) }
    }.getOrNull()

    private companion object {
        const val FILE_NAME = "app_configuration.json"
    }
}
