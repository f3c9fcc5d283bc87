/*
 * Immutable value describing one kind of programme entry, with oral and poster flags and an
 * integer sort order.
 */
package com.welnotor.meetings.data.model.conference

data class ProgrammeType(
    val id: String,
    val title: String?,
    val shortcut: String?,
    val shortcutPlural: String? = null,
    val shortcutSingular: String? = null,
    val isOral: Boolean,
    val isPoster: Boolean,
    val sortOrder: Int,
    val sharingPath: String? = null,
)
