/*
 * Holds one authorEntity row: the author's id and name.
 */
package com.welnotor.meetings.db

data class AuthorEntity(
    val id: String,
    val name: String,
)
