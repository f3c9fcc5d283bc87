/*
 * Labels a time block whose start and end seconds may be absent.
 */
package com.welnotor.meetings.db

data class TimeClusterEntity(
    val id: String,
    val block: String,
    val startSecond: Long?,
    val endSecond: Long?,
)
