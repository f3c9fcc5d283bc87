/*
 * Wraps one nullable title, so callers must handle its absence.
 */
package com.welnotor.meetings.db

data class SelectTitle(
    val title: String?
)
