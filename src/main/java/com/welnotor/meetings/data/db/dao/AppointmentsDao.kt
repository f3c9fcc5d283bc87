/*
 * Reads and writes appointment rows through the generated queries. Writes of several rows run
 * inside one transaction, so a failure part way rolls back the rows already written.
 */
package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.AppointmentsEntity
import com.welnotor.meetings.db.AppointmentsTableQueries
import kotlinx.coroutines.flow.Flow

/**
 * The personal appointments of the logged-in user.
 */
class AppointmentsDao(
    private val queries: AppointmentsTableQueries,
) {

    /**
     * Emits null when the id is unknown or its row is deleted, and re-reads after every later
     * write.
     */
    fun getAppointment(appointmentId: String): Flow<AppointmentsEntity?> =
        queries.selectById(appointmentId).asFirstOrNullFlow()

    fun upsert(appointments: List<AppointmentsEntity>) = queries.transaction {
        appointments.forEach { queries.upsert(it) }
    }

    fun delete(appointmentId: String) = queries.delete(listOf(appointmentId))

    /** Replaces every stored appointment with [appointments]. */
    fun replaceAll(appointments: List<AppointmentsEntity>) = queries.transaction {
        // Because the delete shares the transaction with the inserts, a failed insert also
        // restores the rows that were deleted.
        queries.deleteAll()
        appointments.forEach { queries.upsert(it) }
    }

    fun deleteAll() = queries.deleteAll()
}
