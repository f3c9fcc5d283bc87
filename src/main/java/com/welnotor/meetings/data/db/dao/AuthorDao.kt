/*
 * Author rows for the author sync. Upsert and delete open no transaction of their own, so callers
 * such as AuthorDaoWrapper wrap them in transaction.
 */
package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.AuthorEntity
import com.welnotor.meetings.db.AuthorTableQueries

class AuthorDao(
    private val tableQueries: AuthorTableQueries,
) {

    fun isEmpty(): Boolean = tableQueries.count().executeAsOne() == 0L

    fun upsert(authors: List<AuthorEntity>) = authors.forEach { tableQueries.upsert(it) }

    fun delete(authorIds: List<String>) {
        // An empty list skips the query.
        if (authorIds.isNotEmpty()) tableQueries.delete(authorIds)
    }

    /** Runs [body] in one transaction on the shared driver. */
    fun transaction(body: () -> Unit) = tableQueries.transaction { body() }
}
