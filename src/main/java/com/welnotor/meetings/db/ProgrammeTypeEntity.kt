/*
 * Immutable value for one programme type record, with isOral and isPoster flags and a required
 * sortOrder.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class ProgrammeTypeEntity(
    val id: String,
    val title: String?,
    val shortcut: String?,
    val shortcutPlural: String?,
    val shortcutSingular: String?,
    val isOral: Boolean,
    val isPoster: Boolean,
    val sortOrder: Int,
    val sharingPath: String?,
) {
    /**
     * Holds the ColumnAdapter that decodes the stored Long sortOrder into an Int and encodes it
     * back.
     */
    class Adapter(
        val sortOrderAdapter: ColumnAdapter<Int, Long>,
    )
}
