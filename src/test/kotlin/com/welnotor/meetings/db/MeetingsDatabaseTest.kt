/*
 * Runs under Robolectric against a real SQLite database through the SQLDelight Android driver. One
 * test fills the tables behind a session query and reads the joined result back. The other drops
 * the session table and checks that each SessionRepository flow reports Loading and then Error.
 */
package com.welnotor.meetings.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.session.SessionRepository
import com.welnotor.meetings.di.createMeetingsDatabase
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeetingsDatabaseTest {
    /**
     * A null name gives an in-memory database, so each test instance starts empty, and the data is
     * gone once the driver closes.
     */
    private val driver = AndroidSqliteDriver(
        MeetingsDatabase.Schema, ApplicationProvider.getApplicationContext<Context>(), null
    )
    /**
     * The database object and the test share the same driver, so statements run on the driver
     * directly hit the same tables.
     */
    private val database = createMeetingsDatabase(driver)

    /**
     * Closed after each test, together with the in-memory database.
     */
    @After
    fun closeDriver() = driver.close()

    /**
     * Only id and name vary. Every optional column is null.
     */
    private fun session(id: String, name: String) = SessionEntity(
        id = id, code = "C-$id", codeShort = id, subtitle = null, name = name, description = null,
        detailsUrl = "", overallPosition = 0, msos = null, dsos = null, speakers = null,
        html1 = null, html2 = null, html3 = null, updateTimestamp = 0
    )

    /**
     * Every block belongs to programme "oral" and time cluster "t1". The test inserts a matching
     * programme type before reading.
     */
    private fun block(id: String, sessionId: String) = ScheduleBlockEntity(
        id = id, sessionId = sessionId, programmeId = "oral", sessionStartTime = "09:00",
        sessionEndTime = "10:00", startTimeAttendance = null, endTimeAttendance = null,
        sessionFloorId = null, timeClusterId = "t1", sortOrder = 0, sessionDay = "2024-09-09",
        sessionLocation = "Room A", followingBreak = null, displayNumberMin = null,
        displayNumberMax = null, locationId = null
    )

    @Test
    fun sessionsOfAProgrammeGroupAreReadThroughTheViews() {
        // Rows go in parent first: category, groups, programme type, sessions, blocks, then the
        // associations.
        database.programmeCategoryTableQueries.upsert(ProgrammeCategoryEntity("cat", "Science", 0))
        database.programmeGroupTableQueries.upsert(
            ProgrammeGroupEntity("g1", "cat", "PS", "Planets", null, 1, null, null)
        )
        database.programmeGroupTableQueries.upsert(
            ProgrammeGroupEntity("g2", "cat", "SB", "Small bodies", null, 2, null, null)
        )
        database.programmeTypeTableQueries.upsert(
            ProgrammeTypeEntity("oral", "Orals", "O", "Orals", "Oral", true, false, 1, null)
        )
        database.sessionTableQueries.upsert(session("s1", "Mars"))
        database.sessionTableQueries.upsert(session("s2", "Comets"))
        database.scheduleBlockTableQueries.upsert(block("b1", "s1"))
        database.scheduleBlockTableQueries.upsert(block("b2", "s2"))
        database.sessionProgrammeGroupAssociationTableQueries.upsert(
            SessionProgrammeGroupAssociationEntity("s1", "g1", 0)
        )
        database.sessionProgrammeGroupAssociationTableQueries.upsert(
            SessionProgrammeGroupAssociationEntity("s2", "g2", 0)
        )

        // Only g1 is asked for, so s2, which belongs to g2, must be excluded.
        val rows = database.sessionTableQueries.selectSessionsByProgrammeGroups(listOf("g1")).executeAsList()

        assertEquals(listOf("s1"), rows.map { it.id })
        assertEquals("Mars", rows.single().name)
        // The group name and the location come from the joined group and schedule block rows, not
        // from the session row.
        assertEquals("Planets", rows.single().programmeGroupName)
        assertEquals("Room A", rows.single().sessionLocation)
    }

    @Test
    fun sessionFlowsEndInAnErrorWhenTheDatabaseFails() = runBlocking {
        // The repository reads through a DAO on the same database, so dropping the table below
        // affects it.
        val repository = SessionRepository(
            SessionDao(database.sessionTableQueries, database.sessionProgrammeGroupAssociationTableQueries)
        )
        // Every session query reads this table.
        driver.execute(null, "DROP TABLE sessionEntity", 0)

        // Each flow is checked on its own. take(2) ends collection after two emissions, so toList
        // returns.
        listOf(
            repository.getSessionsFlow(listOf("g1")),
            repository.getSessionsPerDayFlow(listOf("g1")),
            repository.getSessionDetailsFlow("s1"),
        ).forEach { flow ->
            val results = flow.take(2).toList()
            // Loading comes before any query runs, so it appears even though the table is gone.
            assertEquals(RepositoryResult.Loading, results.first())
            // The message is built lazily and lists every result received.
            assert(results.last() is RepositoryResult.Error) { results.toString() }
        }
    }
}
