/*
 * Starts the stubs ConferenceServer once per class on a port the system picks, then calls each Api
 * class through one HTTP client pointed at it. Results are unwrapped with getOrThrow, so any
 * failed call fails the test. The tests cover revision-based incremental downloads, login and
 * token-guarded personal programme and appointment calls, search and the online programme. One
 * server serves every test in the class, so state changed by one test is visible to the others.
 */
package com.welnotor.meetings.data.api

import com.sun.net.httpserver.HttpServer
import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.author.AuthorApi
import com.welnotor.meetings.data.api.conference.ConferenceApi
import com.welnotor.meetings.data.api.configuration.ConfigurationApi
import com.welnotor.meetings.data.api.events.EventApi
import com.welnotor.meetings.data.api.exhibitor.ExhibitorApi
import com.welnotor.meetings.data.api.login.LoginApi
import com.welnotor.meetings.data.api.onlineProgramme.OnlineProgrammeApi
import com.welnotor.meetings.data.api.personal.GetPersonalProgrammeApi
import com.welnotor.meetings.data.api.personal.UpdatePersonalProgrammeApi
import com.welnotor.meetings.data.api.personalAppointment.PersonalAppointmentApi
import com.welnotor.meetings.data.api.personalAppointment.request.AppointmentRequest
import com.welnotor.meetings.data.api.search.SearchApi
import com.welnotor.meetings.data.api.search.request.SearchRequest
import com.welnotor.meetings.data.api.session.SessionApi
import com.welnotor.meetings.di.createHttpClient
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.welnotor.BuildConfig
import stubs.ConferenceServer

/** The Api classes against the stand-in server of stubs/. */
class ApiTest {
    companion object {
        /**
         * Kept in the companion because JUnit creates a new ApiTest instance for each test, while
         * the server lives for the whole class.
         */
        private lateinit var server: HttpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free port. The instance fields below read the actual
            // port.
            server = ConferenceServer.start(0)
        }

        /**
         * Stops with no delay for exchanges still in progress.
         */
        @AfterClass @JvmStatic
        fun stopServer() = server.stop(0)
    }

    /**
     * Instance fields are initialised after the BeforeClass method has run, so the server and its
     * port already exist here.
     */
    private val client = createHttpClient("http://127.0.0.1:${server.address.port}/")
    /**
     * Uses the build's conference short name, which the first test expects the conference endpoint
     * to echo back.
     */
    private val appConfig = AppConfig(conferenceShortName = BuildConfig.CONFERENCE_SHORT_NAME)

    /**
     * Returns a Result of the user and token pair. The default password is the one the server
     * accepts.
     */
    private fun login(password: String = "secret") =
        runBlocking { LoginApi(client, appConfig).login("alice", password) }

    @Test
    fun programmeDataComesByRevision() = runBlocking {
        assertEquals(BuildConfig.CONFERENCE_SHORT_NAME, ConferenceApi(client, appConfig).getConference().getOrThrow().details.shortName)

        val sessionApi = SessionApi(client, appConfig)
        // Called with no revision, it downloads everything.
        val everything = sessionApi.getSessionData().getOrThrow()
        assertTrue(everything.addedSessionData.sessions.size > 1)
        // Asking from the revision just received returns no added sessions, because nothing on the
        // server is newer.
        val newer = sessionApi.getSessionData(everything.revision).getOrThrow()
        assertTrue(newer.addedSessionData.sessions.isEmpty())

        val authors = AuthorApi(client, appConfig).getAuthors().getOrThrow()
        assertTrue(authors.addedAuthorInfo.size > 1)
        val exhibitors = ExhibitorApi(client, appConfig).getExhibitors().getOrThrow()
        assertTrue(exhibitors.addedExhibitors.size > 1)
        // Exhibitors follow the same revision rule as sessions.
        assertTrue(ExhibitorApi(client, appConfig).getExhibitors(exhibitors.revision).getOrThrow().addedExhibitors.isEmpty())
    }

    @Test
    fun eventsAndConfigurationAreServed() = runBlocking {
        assertTrue(EventApi(client, appConfig).getEvents(null).getOrThrow().events.size > 1)
        val configuration = ConfigurationApi(client, appConfig).getConfigurations().getOrThrow()
        assertTrue(configuration.welcome_html.isNotEmpty())
        assertTrue(configuration.navigation.size > 1)
    }

    @Test
    fun loginGivesTheUserAndAToken() {
        // The Pair destructures into the user and the session token.
        val (user, token) = login().getOrThrow()
        assertEquals(true, user.isRegistered)
        assertTrue(token.isNotEmpty())
    }

    @Test
    fun wrongPasswordIsRefused() {
        // A refused login comes back as a failed Result, not as a thrown exception.
        assertTrue(login(password = "wrong").isFailure)
    }

    @Test
    fun personalProgrammeNeedsAValidToken() = runBlocking {
        val token = login().getOrThrow().second
        // Adds session 1003 to the personal programme. The response carries the resulting personal
        // sessions.
        val updated = UpdatePersonalProgrammeApi(client, appConfig)
            .updatePersonalProgramme(token, "add", "session", "1003").getOrThrow()
        assertTrue(updated.personalSessions.any { it.id == "1003" })
        val read = GetPersonalProgrammeApi(client, appConfig).syncPersonalProgrammes(token).getOrThrow()
        assertTrue(read.personalSessions.any { it.id == "1003" })

        // An unknown token makes the call fail.
        assertTrue(GetPersonalProgrammeApi(client, appConfig).syncPersonalProgrammes("no-such-token").isFailure)
    }

    @Test
    fun appointmentsAreAddedUpdatedAndRemoved() = runBlocking {
        val token = login().getOrThrow().second
        val api = PersonalAppointmentApi(client, appConfig)
        // A null id marks a new appointment. Start and end are ISO instants.
        val request = AppointmentRequest(null, "Lunch", "Cafe", "2024-09-09T12:00:00Z", "2024-09-09T13:00:00Z")
        // Expects the server to answer with exactly one appointment, which carries the id it
        // assigned.
        val added = api.addPersonalAppointment(token, request).getOrThrow().single()
        assertNotNull(added.id)
        // Copying with the assigned id turns the same request into an update.
        val updated = api.updatePersonalAppointment(token, request.copy(id = added.id, title = "Dinner")).getOrThrow()
        assertEquals("Dinner", updated.single().title)
        assertTrue(api.removePersonalAppointment(token, added.id).isSuccess)
    }

    @Test
    fun searchFindsSessionsAndAbstracts() = runBlocking {
        val hits = SearchApi(client, appConfig).searchOnline(SearchRequest("comet")).getOrThrow()
        // A hit's type field tells sessions apart from the other kinds of result.
        assertTrue(hits.any { it.type == "session" })
    }

    @Test
    fun onlineProgrammeOfASession() = runBlocking {
        val api = OnlineProgrammeApi(client, appConfig)
        // Session 1001 has online content, 1002 returns without html1, and an unknown session id
        // fails the call.
        assertNotNull(api.getOnlineProgrammeOfSession("1001").getOrThrow().html1)
        assertEquals(null, api.getOnlineProgrammeOfSession("1002").getOrThrow().html1)
        assertFalse(api.getOnlineProgrammeOfSession("no-such-session").isSuccess)
    }
}
