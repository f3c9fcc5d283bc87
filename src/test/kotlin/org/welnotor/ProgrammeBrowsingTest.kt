/*
 * Browses the programme on a tall screen (w400dp-h2000dp). The tests cover the by-group and by-day
 * tabs, group selection, session and schedule details with their online programme, sharing, and
 * the time-zone setting. start saves group "1" through a use case before opening the programme, so
 * each test begins with one group selected. click and assertShows retry for up to ten 500 ms
 * settles, because lists fill from the database in the background; assertHides checks only the
 * current screen. logIn goes through LoginUseCase, not the UI, and stopApp logs out, closes the
 * scenario and stops Koin in that order.
 */
package org.welnotor

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.welnotor.meetings.domain.LoginUseCase
import com.welnotor.meetings.domain.LogoutUseCase
import com.welnotor.meetings.domain.SaveTopLevelProgrammeCategoryUseCase
import com.welnotor.meetings.domain.SaveUseDeviceTimezoneUseCase
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Browsing the programme: the two sessions tabs, session and schedule details, online programme. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ProgrammeBrowsingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Kept so stopApp can close it and the group test can close it and launch a new one.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    private var loggedIn = false

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        // Logs out only if logIn ran, and does so before stopKoin, which the use-case lookup
        // needs.
        if (loggedIn) runBlocking { get<LogoutUseCase>(LogoutUseCase::class.java)() }
        scenario?.close()
        stopKoin()
    }

    /** Starts the app on the programme tab with only the first group selected. */
    private fun start() {
        scenario = AppDriver.launchApp()
        AppDriver.settle(rule, 3000)
        // The saved selection is a list of group ids; it is written after launch and before the
        // programme screen opens.
        runBlocking { get<SaveTopLevelProgrammeCategoryUseCase>(SaveTopLevelProgrammeCategoryUseCase::class.java)(listOf("1")) }
        click("Browse the programme")
    }

    private fun click(text: String) {
        val target = hasText(text, substring = true) and hasClickAction()
        // Like assertShows: the target may still be on its way from the database.
        repeat(10) { if (rule.onAllNodes(target).fetchSemanticsNodes().isEmpty()) AppDriver.settle(rule, 500) }
        // A substring can match several clickable nodes, and the first one is tapped.
        rule.onAllNodes(target).onFirst().performClick()
        AppDriver.settle(rule)
    }

    private fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun assertShows(vararg texts: String) = texts.forEach {
        // The lists update from the database in the background: give them a few moments.
        repeat(10) { _ -> if (!shows(it)) AppDriver.settle(rule, 500) }
        // Kotlin's assert checks only when the JVM runs with assertions enabled. The message lists
        // the whole screen text.
        assert(shows(it)) { "missing '$it' in:\n" + AppDriver.screenText(rule) }
    }

    private fun assertHides(vararg texts: String) = texts.forEach {
        // No waiting: a text that is still on its way would pass this check.
        assert(!shows(it)) { "unexpected '$it' in:\n" + AppDriver.screenText(rule) }
    }

    private fun logIn() = runBlocking {
        // getOrThrow fails the test at once if the Result of the login is a failure.
        get<LoginUseCase>(LoginUseCase::class.java)("alice", "secret").getOrThrow()
        loggedIn = true
        AppDriver.settle(rule, 2500)
    }

    /** Add, mark as special, remove: the details screen's button steps through the states. */
    private fun cyclePersonalProgrammeButton() {
        // The button steps from Add to Mark as special, then to Remove, and back to Add. Each tap
        // is followed by a longer settle, so the stored state has time to update.
        click("Add to my programme")
        AppDriver.settle(rule, 2500)
        assertShows("Mark as special")
        click("Mark as special")
        AppDriver.settle(rule, 2500)
        click("Remove from my programme")
        AppDriver.settle(rule, 2500)
        assertShows("Add to my programme")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bothTabsListTheSessionsOfTheSelectedGroup() {
        start()
        assertShows("TP - Terrestrial Planets", "Surfaces of rocky planets", "Atmospheres of Venus and Mars",
            "Science communication short course")
        assertHides("Comets and asteroids")
        AppDriver.assertReadable(rule, "Mon, 09 Sep, 08:30-10:00", "Room Alpha")

        click("By day and time")
        // Monday: TP1, TP2, an empty slot, and the icebreaker event in the last slot.
        assertShows("Mon, 09 Sep", "08:30-10:00", "Surfaces of rocky planets", "10:30-12:00",
            "Atmospheres of Venus and Mars", "14:00-15:30", "No sessions", "Icebreaker reception")
        AppDriver.assertReadable(rule, "Room Alpha", "No sessions", "Icebreaker reception")
        click("Wed, 11 Sep")
        assertShows("Science communication short course", "Press conference")
        assertHides("Atmospheres of Venus and Mars")
    }

    @Test
    fun groupSelectionChangesBothTabsAndIsRestoredOnNextStart() {
        start()
        click("Programme groups")
        click("SB - Small Bodies")
        click("Apply")
        // "TP, SB" is the summary of the two selected groups.
        assertShows("TP, SB", "Comets and asteroids", "SB - Small Bodies")
        click("By day and time")
        click("Tue, 10 Sep")
        assertShows("Comets and asteroids")

        // The next start of the app (Koin, started by the application, stays up).
        scenario?.close()
        scenario = AppDriver.launchApp()
        AppDriver.settle(rule, 3000)
        assertShows("TP, SB")

        // Unchecking every group falls back to the first one.
        click("Browse the programme")
        click("Programme groups")
        click("TP - Terrestrial Planets")
        click("SB - Small Bodies")
        click("Apply")
        assertShows("Surfaces of rocky planets")
        assertHides("TP, SB", "Comets and asteroids")
    }

    @Test
    fun sessionDetailsShowTheSessionAndToggleShareIt() {
        start()
        click("Surfaces of rocky planets")
        assertShows("Session details", "TP1", "Geology and geomorphology", "Orals", "Mon, 09 Sep, 08:30-10:00",
            "Room Alpha", "Posters", "Tue, 10 Sep, 17:00-18:30", "Poster Hall", "Ada Example", "Ben A. Sample")
        // The online programme of the session, polled from the server.
        assertShows("Live stream: watch TP1", "Questions: chat")

        click("Share session")
        // The share action starts a chooser, which Robolectric records on the activity shadow
        // instead of starting it.
        val chooser = shadowOf(AppDriver.currentActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, and the warning is
        // suppressed for it.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://example.org/EPSC2024/session/1001", send.getStringExtra(Intent.EXTRA_TEXT))

        AppDriver.pressBack()
        AppDriver.settle(rule)
        click("Atmospheres of Venus and Mars")
        // This session has no online programme, so no stream line appears.
        assertHides("Live stream")
        click("Add to my programme")
        // While logged out, Add opens the login sheet, recognised by its text fields.
        assert(rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()) { AppDriver.screenText(rule) }
        // The login sheet's own back button closes it.
        rule.onAllNodes(hasContentDescription("Back")).onLast().performClick()
        AppDriver.settle(rule)

        // Logged in through the use case, so the same Add button now works without the sheet.
        logIn()
        cyclePersonalProgrammeButton()
    }

    @Test
    fun programmeItemOpensItsSchedulesWithTheirOnlineProgramme() {
        start()
        click("Surfaces of rocky planets")
        click("Posters")
        // Schedules load after navigation, so a longer settle comes before the checks.
        AppDriver.settle(rule, 2500)
        assertShows("Lava tubes on the Moon", "Virtual poster room: enter")
        assertHides("Crater statistics")
        AppDriver.pressBack()
        AppDriver.settle(rule)
        click("Orals")
        AppDriver.settle(rule, 2500)
        assertShows("Crater statistics on the smooth plains of Mercury", "Dune fields in Martian craters", "Room Alpha")
        assertHides("Virtual poster room")
    }

    @Test
    fun scheduleDetailsShowTheAbstractAndLeadToSessionAndFloorPlan() {
        start()
        click("Surfaces of rocky planets")
        click("Orals")
        click("Crater statistics")
        AppDriver.settle(rule, 2500)
        assertShows("TP1.1", "Crater statistics on the smooth plains of Mercury", "Ada Example, Ben A. Sample",
            "We count impact craters", "Presentation slides: download", "Recording available after the session.")
        // A withdrawn mark must not appear for this schedule.
        assertHides("(withdrawn)")

        logIn()
        cyclePersonalProgrammeButton()

        // From the schedule, Go to session opens the session details screen.
        click("Go to session")
        assertShows("Session details", "Geology and geomorphology")
        AppDriver.pressBack()
        AppDriver.settle(rule)
        click("Room Alpha")
        AppDriver.settle(rule, 2500)
        // The floor plan detail screen (it first asks for the notification permission).
        assertShows("floor plan download")
        assertHides("We count impact craters")
    }

    @Test
    fun timesFollowTheTimeZoneSetting() {
        val saved = TimeZone.getDefault()
        // New York differs from the conference zone: 08:30 conference time shows as 02:30 on the
        // device, six hours earlier, once the device zone is chosen.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            start()
            assertShows("Mon, 09 Sep, 08:30-10:00")
            runBlocking { get<SaveUseDeviceTimezoneUseCase>(SaveUseDeviceTimezoneUseCase::class.java)(true) }
            AppDriver.settle(rule)
            assertShows("Mon, 09 Sep, 02:30-04:00")
            assertHides("Mon, 09 Sep, 08:30-10:00")
        } finally {
            // The setting is stored beyond the test, so it is set back to the conference zone
            // before the JVM zone is restored.
            runBlocking { get<SaveUseDeviceTimezoneUseCase>(SaveUseDeviceTimezoneUseCase::class.java)(false) }
            TimeZone.setDefault(saved)
        }
    }
}
