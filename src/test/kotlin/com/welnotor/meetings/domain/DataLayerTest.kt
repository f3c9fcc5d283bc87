/*
 * Starts the stubs ConferenceServer once per class. Each test sets the API base URL property and
 * starts Koin with the app's wiring, then takes use cases and the DAO from the container. After
 * each test it logs out and stops Koin, so the next test starts logged out with a fresh container.
 * Settings written while a container runs can outlive stopKoin, which the last test checks.
 */
package com.welnotor.meetings.domain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.welnotor.meetings.AppConfig
import com.welnotor.meetings.data.api.personal.GetPersonalProgrammeApi
import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.di.API_BASE_URL_PROPERTY
import com.welnotor.meetings.di.createHttpClient
import com.welnotor.meetings.di.startMeetingsKoin
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.welnotor.BuildConfig
import stubs.ConferenceServer

/** The data layer as Koin wires it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    companion object {
        private lateinit var server: HttpServer
        /**
         * A getter, so the port is read at each use, after the server has started.
         */
        private val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ConferenceServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.stop(0)
            // Cleared so that later test classes do not inherit this server's URL.
            System.clearProperty(API_BASE_URL_PROPERTY)
        }
    }

    private fun startApp(apiBaseUrl: String = baseUrl) {
        // Set before startMeetingsKoin, so the property is in place while the container is built.
        System.setProperty(API_BASE_URL_PROPERTY, apiBaseUrl)
        startMeetingsKoin(ApplicationProvider.getApplicationContext<Context>())
    }

    /**
     * Looks the type up in the global Koin container, which must already be started.
     */
    private inline fun <reified T : Any> inject(): T = get(T::class.java)

    private fun sessionIsStored(id: String) = runBlocking {
        // Skips Loading and waits for the first settled result. Any error counts as the session
        // not being stored.
        inject<GetSessionDetailsUseCase>()(id).first { it !is RepositoryResult.Loading } is RepositoryResult.Success
    }

    @After
    fun stopApp() {
        // Logs out before stopKoin, because inject needs a running container.
        runBlocking { inject<LogoutUseCase>()() }
        stopKoin()
    }

    @Test
    fun firstStartWithoutServerShowsTheShippedProgramme() = runBlocking {
        // Nothing listens on port 1, so every request fails without reaching a server.
        startApp(apiBaseUrl = "http://127.0.0.1:1/")
        assertTrue(inject<SyncAllDataUseCase>()().isFailure)
        // Session 1001 is found although the sync failed, while 1004 is not, so the stored
        // programme here comes from the app itself.
        assertTrue(sessionIsStored("1001"))
        assertTrue("not in the shipped data", !sessionIsStored("1004"))
    }

    @Test
    fun syncBringsTheServersDataThenAsksByTheStoredRevision() = runBlocking {
        startApp()
        assertTrue(inject<SyncAllDataUseCase>()().isSuccess)
        assertTrue(sessionIsStored("1004"))
        // A successful sync records a last sync date.
        assertTrue(inject<GetLastSyncDateUseCase>()().first() != null)

        // Nothing on the server is newer than the stored revision, so a session removed here
        // comes back only with a full download.
        inject<SessionDao>().delete(listOf("1004"))
        assertTrue(inject<SyncAllDataUseCase>()().isSuccess)
        assertTrue(!sessionIsStored("1004"))
    }

    @Test
    fun loginWithGoodAndWrongPasswordThenLogout() = runBlocking {
        startApp()
        // A refused login leaves no logged-in user behind.
        assertTrue(inject<LoginUseCase>()("alice", "wrong").isFailure)
        assertNull(inject<GetLoggedInUserUseCase>()().first())

        assertTrue(inject<LoginUseCase>()("alice", "secret").isSuccess)
        assertTrue(inject<GetLoggedInUserUseCase>()().first()!!.userFullName.isNotEmpty())

        inject<LogoutUseCase>()()
        assertNull(inject<GetLoggedInUserUseCase>()().first())
    }

    @Test
    fun togglingASessionReachesTheServer() = runBlocking {
        startApp()
        inject<SyncAllDataUseCase>()()
        // getOrThrow makes the test stop here if the login did not succeed.
        inject<LoginUseCase>()("bob", "hunter2").getOrThrow()

        assertTrue(inject<TogglePersonalSessionUseCase>()("1003").isSuccess)

        // Logs in again with a separate client and reads the server's personal programme directly,
        // bypassing the app's storage.
        val (_, token) = com.welnotor.meetings.data.api.login.LoginApi(
            createHttpClient(baseUrl), AppConfig(BuildConfig.CONFERENCE_SHORT_NAME)
        ).login("bob", "hunter2").getOrThrow()
        val onServer = GetPersonalProgrammeApi(createHttpClient(baseUrl), AppConfig(BuildConfig.CONFERENCE_SHORT_NAME))
            .syncPersonalProgrammes(token).getOrThrow()
        // Exactly 1003 is on the server, so the toggle added it and nothing else.
        assertEquals(listOf("1003"), onServer.personalSessions.map { it.id })
    }

    @Test
    fun settingsSurviveARestartOfKoin() = runBlocking {
        startApp()
        inject<SaveAppThemeStyleUseCase>()(ThemeStyleType.DarkMode)
        inject<SaveUseDeviceTimezoneUseCase>()(true)
        // Stops the container mid-test, so the values read below must come from storage kept
        // outside Koin.
        stopKoin()

        startApp()
        // Read through a fresh container, the theme and timezone choices come back as they were
        // saved.
        assertEquals(ThemeStyleType.DarkMode, inject<GetAppThemeStyleUseCase>()().first())
        assertEquals(true, inject<GetUseDeviceTimezoneUseCase>()().first())
    }
}
