package com.welnotor.meetings.db

/**
 * Start and end stay strings here; only categoryId may be null.
 */
data class EventsEntity(
    val id: String,
    val title: String,
    val description: String,
    val start: String,
    val end: String,
    val dayId: String,
    val timeClusterId: String,
    val categoryId: String?,
)
