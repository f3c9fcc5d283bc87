package com.welnotor.meetings.data.sync

import com.welnotor.meetings.data.db.dao.SettingDao
import com.welnotor.meetings.data.db.dao.StartupDataManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs every synchronizer, one sync at a time. An empty database is first filled from the data
 * shipped with the app, so the programme shows even when the server can't be reached. Sessions
 * are only fetched after the authors they name; the date of the last full sync is kept.
 */
class SyncManager(
    private val startupDataManager: StartupDataManager,
    private val configurationSynchronizer: ConfigurationSynchronizer,
    private val conferenceSynchronizer: ConferenceSynchronizer,
    private val authorSynchronizer: AuthorSynchronizer,
    private val sessionSynchronizer: SessionSynchronizer,
    private val eventsSynchronizer: EventsSynchronizer,
    private val exhibitorSynchronizer: ExhibitorSynchronizer,
    private val personalProgrammeSynchronizer: PersonalProgrammeSynchronizer,
    private val settingDao: SettingDao,
) {
    private val mutex = Mutex()

    /** Fails with the first failure of any synchronizer; the others still run. */
    suspend fun syncAllData(): Result<Unit> = mutex.withLock {
        startupDataManager.fillDatabaseIfEmpty()
        val results = mutableListOf(configurationSynchronizer.sync(), conferenceSynchronizer.sync())
        val authors = authorSynchronizer.sync()
        results += authors
        if (authors.isSuccess) results += sessionSynchronizer.sync()
        results += eventsSynchronizer.sync()
        results += exhibitorSynchronizer.sync()
        results += personalProgrammeSynchronizer.sync()
        val failure = results.firstOrNull { it.isFailure }
        if (failure == null) settingDao.saveLastSyncDate(now())
        failure ?: Result.success(Unit)
    }

    /** The conference's local time, in the form the settings screen reads. */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("Europe/Berlin") }
        .format(Date())
}
