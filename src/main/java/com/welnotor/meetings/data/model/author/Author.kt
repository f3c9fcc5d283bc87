package com.welnotor.meetings.data.model.author

/**
 * Both fields are required and non-null.
 */
data class Author(
    val id: String,
    val name: String,
)
