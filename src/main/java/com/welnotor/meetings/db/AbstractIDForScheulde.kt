/*
 * Carries an abstract ID and revision pair where either value may be null.
 */
package com.welnotor.meetings.db

data class AbstractIDForScheulde(
    val abstractID: String?,
    val abstractRevision: Int?
)
