/*
 * Holds a session's short code, names and update timestamp; only subtitle may be null.
 */
package com.welnotor.meetings.db

data class SelectSimpleSession(val codeShort: String, val subtitle: String?, val name: String, val updateTimestamp: Long)
