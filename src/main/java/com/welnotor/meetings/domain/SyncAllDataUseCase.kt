package com.welnotor.meetings.domain

import com.welnotor.meetings.data.sync.SyncManager

/** Syncs all data with the server ("sync now" and the sync on start). */
class SyncAllDataUseCase(private val syncManager: SyncManager) {
    suspend operator fun invoke(): Result<Unit> = syncManager.syncAllData()
}
