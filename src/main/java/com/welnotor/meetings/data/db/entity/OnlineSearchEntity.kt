package com.welnotor.meetings.data.db.entity

/**
 * One online search hit: the id of the item and its type, such as "session" or "abstract".
 */
data class OnlineSearchEntity(
    val id: String,
    val type: String,
)
