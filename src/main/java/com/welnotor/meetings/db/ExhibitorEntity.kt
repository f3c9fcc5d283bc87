/*
 * Holds one exhibitor row; name and booth number are always set, while other details may be null.
 */
package com.welnotor.meetings.db

import app.cash.sqldelight.ColumnAdapter

data class ExhibitorEntity (
    val id: Int,
    val name: String,
    val address: String?,
    val boothNumber: String,
    val description: String?,
    val webUrl: String?,
    val logo: String?,
    val sortOrder: Long?
) {
    /**
     * idAdapter converts between the Int id in Kotlin and its Long column type in the database.
     */
    class Adapter(
        val idAdapter: ColumnAdapter<Int, Long>,
    )
}
