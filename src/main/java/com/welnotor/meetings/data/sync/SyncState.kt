package com.welnotor.meetings.data.sync

/**
 * State of a running synchronization, as reported by polling synchronizers.
 */
sealed class SyncState {
    /** Nothing is being fetched now. */
    data object Idle : SyncState()

    /** A request is under way. */
    data object Syncing : SyncState()

    /** The last request failed. */
    data class Error(val cause: Throwable) : SyncState()
}
