/*
 * Holds one abstract row as SQLDelight reads it; the nested Adapter groups the column adapters
 * that convert the session ID and revision between Int and stored Long, and the supplement between
 * Supplement and String.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter
import com.welnotor.meetings.data.model.abstract_.Supplement

data class AbstractEntity(
    val id: String,
    val url: String,
    val sessionId: Int,
    val abstractNumber: String,
    val contentHtml: String,
    val supplement: Supplement?,
    val revision: Int
) {
    /**
     * Only the three listed fields need conversion, since the remaining fields are plain strings.
     */
    class Adapter(
        val sessionIdAdapter: ColumnAdapter<Int, Long>,
        val supplementAdapter: ColumnAdapter<Supplement, String>,
        val revisionAdapter: ColumnAdapter<Int, Long>
    )
}
