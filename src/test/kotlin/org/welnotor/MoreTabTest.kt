/*
 * Drives the More tab end to end: its item list, HTML pages, items that need a login, settings,
 * exhibitors, location, floor plans, the offline banner and the welcome sheet. Every test reaches
 * the tab through openMoreTab, which launches the app, closes the welcome sheet and selects More;
 * openItem then scrolls the lazy list and taps an item. Compose text is read through the rule, and
 * text drawn in classic views is read by walking the activity's view tree. Tests that log in set
 * loggedIn so that stopApp logs out before Koin is stopped, and the settings test restores the
 * time-zone setting and the JVM default zone.
 */
package org.welnotor

import android.Manifest
import android.app.UiModeManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.welnotor.meetings.domain.GetLastSyncDateUseCase
import com.welnotor.meetings.domain.LogoutUseCase
import com.welnotor.meetings.domain.SaveUseDeviceTimezoneUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The More tab and the screens its items open, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Set only by logInInDialog, so stopApp logs out only after a test that logged in.
     */
    private var loggedIn = false

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        // The use case is fetched from Koin, so logging out has to come before stopKoin.
        if (loggedIn) runBlocking { KoinJavaComponent.get<LogoutUseCase>(LogoutUseCase::class.java)() }
        stopKoin()
    }

    /**
     * The whole screen's text as one string; the exhibitor test compares indexOf positions in it
     * to check the order of the list.
     */
    private fun text() = AppDriver.screenText(rule)

    /**
     * onNode needs exactly one match, so the label must belong to a single clickable node on
     * screen.
     */
    private fun click(label: String, millis: Long = 1500) {
        rule.onNode(hasText(label) and hasClickAction()).performClick()
        AppDriver.settle(rule, millis)
    }

    /**
     * The welcome sheet shown at launch is closed before the More tab is selected. The scenario is
     * returned so that a test can recreate the activity.
     */
    private fun openMoreTab(): ActivityScenario<MainActivity> {
        val scenario = AppDriver.launchApp()
        AppDriver.settle(rule, 3000)
        rule.onNodeWithContentDescription("Close sheet", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasText("More") and isSelectable()).performClick()
        AppDriver.settle(rule)
        return scenario
    }

    /** The lazy More list composes only the rows on screen: scroll to the item, then tap it. */
    private fun openItem(label: String, millis: Long = 2000) {
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
        click(label, millis)
    }

    /** Text of the classic TextViews (the HTML content screen draws its HTML in one). */
    private fun viewText(): String {
        // Depth-first walk that joins each TextView's text followed by a newline; views that are
        // neither TextViews nor ViewGroups add nothing.
        fun walk(v: View): String = when (v) {
            is TextView -> v.text.toString() + "\n"
            is ViewGroup -> (0 until v.childCount).joinToString("") { walk(v.getChildAt(it)) }
            else -> ""
        }
        // The !! fails the test at once if AppDriver reports no current activity.
        return walk(AppDriver.currentActivity()!!.window.decorView)
    }

    private fun logInInDialog() {
        // alice/secret is the login the server accepts; PersonalProgrammeTest shows a wrong
        // password being refused.
        rule.onNode(hasSetTextAction() and hasText("User name")).performTextInput("alice")
        rule.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret")
        click("Log in", 4000)
        // Set without checking that the login worked, so stopApp always logs out after this helper
        // runs.
        loggedIn = true
    }

    @Test
    fun moreListShowsEveryConfiguredItemAndAnHtmlItemOpensItsHtml() {
        openMoreTab()
        // Each item label is paired with the icon text expected on its row. Each label is scrolled
        // into view before both checks, because the list composes only the visible rows.
        listOf(
            "Login" to "\uf007", "Floor plans" to "\uf279", "Exhibitors" to "\uf54e", "Location" to "\uf3c5",
            "Settings" to "\uf013", "Code of conduct" to "\uf05a", "Participant information" to "\uf023",
        ).forEach { (label, icon) ->
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(label))
            rule.onNodeWithText(label).assertExists()
            rule.onNodeWithText(icon).assertExists()
        }
        openItem("Code of conduct")
        // The page text is passed as the failure message, so a failed check prints what the view
        // actually holds.
        assertTrue(viewText(), viewText().contains("Be kind and respectful to everyone."))
        // A CSS property in the visible text would mean the HTML source was shown instead of the
        // rendered page.
        assertFalse(viewText().contains("font-family"))
    }

    @Test
    fun restrictedItemLoggedOutOpensTheLoginThenTheItem() {
        openMoreTab()
        openItem("Participant information")
        // A restricted item opened while logged out shows the login form in place of its content.
        rule.onNode(hasSetTextAction() and hasText("User name")).assertExists()
        assertFalse(viewText().contains("Wi-Fi"))
        logInInDialog()
        // After the login the item opens on its own, without a second tap.
        assertTrue(viewText(), viewText().contains("Wi-Fi: EPSC-Guest"))
    }

    @Test
    fun restrictedItemWhoseLoginIsCancelledDoesNotOpenLater() {
        openMoreTab()
        openItem("Participant information")
        // Leaving the login form with Back cancels the pending open of the restricted item.
        rule.onNode(hasContentDescription("Back") and hasClickAction()).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasSetTextAction() and hasText("User name")).assertDoesNotExist()
        openItem("Login")
        logInInDialog()
        rule.onNodeWithText("You are logged in as", substring = true).assertExists()
        // A later login from the Login item must not open the item that was cancelled earlier.
        assertFalse(viewText().contains("Wi-Fi"))
    }

    @Test
    fun settingsApplyThemeAndTimeZoneSyncClearCacheAndShowTheVersion() {
        val zone = java.util.TimeZone.getDefault()
        // The device zone is set apart from the conference's so that the two time-zone choices
        // give different programme text.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            openMoreTab()
            val programme = mutableMapOf<String, String>()
            // Each choice is made on the settings screen, then the programme tab is read.
            for (choice in listOf("Dark", "Light", "Conference time zone", "Device time zone")) {
                openItem("Settings")
                rule.onNode(hasText(choice) and isSelectable()).performClick()
                AppDriver.settle(rule)
                rule.onNode(hasText(choice) and isSelectable()).assertIsSelected()
                if (choice == "Dark") {
                    val ui = ApplicationProvider.getApplicationContext<Context>().getSystemService(UiModeManager::class.java)
                    // The Dark choice is checked through Robolectric's UiModeManager shadow, which
                    // records the night mode the app asked for.
                    assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(ui).applicationNightMode)
                }
                rule.onNode(hasText("Programme") and isSelectable()).performClick()
                AppDriver.settle(rule)
                // Only the two time-zone entries are compared later; the theme entries are kept
                // but not checked.
                programme[choice] = text()
                rule.onNode(hasText("More") and isSelectable()).performClick()
                AppDriver.settle(rule)
            }
            assertTrue(programme["Conference time zone"] != programme["Device time zone"])
            openItem("Settings")
            // Reopened, the screen keeps the last choice in each group: Light for the theme and
            // Device for the time zone.
            rule.onNode(hasText("Light") and isSelectable()).assertIsSelected()
            rule.onNode(hasText("Device time zone") and isSelectable()).assertIsSelected()
            // Reads the current value of the last-sync flow: first() takes one emission.
            val lastSync = { runBlocking { KoinJavaComponent.get<GetLastSyncDateUseCase>(GetLastSyncDateUseCase::class.java)().first() } }
            val before = lastSync()
            // Over a second passes between the two reads, so a sync that stores its time yields a
            // value different from before.
            Thread.sleep(1100)
            // The button sits lower on the settings screen, so it is scrolled into view before the
            // tap.
            rule.onNode(hasText("Sync programme", substring = true) and hasClickAction()).performScrollTo().performClick()
            AppDriver.settle(rule, 5000)
            assertTrue(lastSync() != before)
            rule.onNode(hasText("Clear cache") and hasClickAction()).performScrollTo().performClick()
            AppDriver.settle(rule, 3000)
            rule.onNodeWithText("Version", substring = true).assertExists()
        } finally {
            // The setting outlives the test: later tests read times in the conference's zone.
            runBlocking { KoinJavaComponent.get<SaveUseDeviceTimezoneUseCase>(SaveUseDeviceTimezoneUseCase::class.java)(false) }
            // Restores the JVM default zone taken at the start, even when an assertion failed.
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun exhibitorsAreSortedFilteredAndOpenTheirDetails() {
        openMoreTab()
        openItem("Exhibitors", 4000)
        val names = listOf("Orbital Optics Ltd.", "Regolith Instruments GmbH", "Deep Space Books")
        // indexOf(a) in 0 until indexOf(b) holds only when a is present and comes before b. If a
        // is missing, its -1 falls outside the range and the check fails.
        assertTrue(text().indexOf(names[0]) in 0 until text().indexOf(names[1]))
        // The third exhibitor is off screen in the lazy list until it is scrolled to.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(names[2]))
        assertTrue(text().indexOf(names[1]) in 0 until text().indexOf(names[2]))
        // The lower-case query still matches "Deep Space Books", so the filter ignores case.
        rule.onNode(hasSetTextAction()).performTextInput("deep")
        AppDriver.settle(rule)
        rule.onNodeWithText("Orbital Optics Ltd.").assertDoesNotExist()
        rule.onNodeWithText("Deep Space Books").assertExists()
        // Switching to the booth filter reuses the one text field, so replacement, not input, sets
        // the new query.
        click("Booth number")
        rule.onNode(hasSetTextAction()).performTextReplacement("A1")
        AppDriver.settle(rule)
        // With "A1" as booth query only Orbital Optics stays; the next step opens it and finds
        // "Booth A1".
        rule.onNodeWithText("Regolith Instruments GmbH").assertDoesNotExist()
        click("Orbital Optics Ltd.", 3000)
        listOf("Booth A1", "Telescopes and spectrographs", "Visit website").forEach {
            rule.onNodeWithText(it, substring = true).assertExists()
        }
    }

    @Test
    fun locationShowsTheConferenceLocation() {
        openMoreTab()
        openItem("Location")
        listOf("Test Congress Centre", "Example Street 1", "10117 Berlin", "Germany").forEach {
            rule.onNodeWithText(it).assertExists()
        }
    }

    @Test
    fun floorPlanAsksForThePermissionThenDownloadsAndShowsThePlan() {
        openMoreTab()
        openItem("Floor plans", 3000)
        rule.onNodeWithText("Ground floor").assertExists()
        rule.onNodeWithText("First floor").assertExists()
        // Only two floor plans are expected to be listed; the third plan name must not appear.
        rule.onNodeWithText("Garden pavilion").assertDoesNotExist()
        click("Ground floor", 3000)
        // Without POST_NOTIFICATIONS granted, opening a plan shows a permission notice instead of
        // the plan.
        rule.onNodeWithText("Permission required").assertExists()
        AppDriver.pressBack()
        AppDriver.settle(rule)
        // The permission is granted through Robolectric's application shadow before the plan is
        // opened again.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        click("Ground floor", 2000)
        // WorkManager runs the download for real; PdfRenderer cannot draw under Robolectric, so the
        // screen falls back to the downloaded file's name.
        for (i in 0 until 20) if (text().contains("floorplan_1.pdf")) break else AppDriver.settle(rule, 500)
        rule.onNodeWithText("Permission required").assertDoesNotExist()
        rule.onNodeWithText("floorplan_1.pdf").assertExists()
    }

    @Test
    fun bannerFollowsTheNetworkGoingAndComingBack() {
        openMoreTab()
        // The banner is driven by AppDriver's network state, which is set off and then back on.
        AppDriver.setOnline(false)
        AppDriver.settle(rule, 500)
        rule.onNodeWithText("No internet connection").assertExists()
        AppDriver.setOnline(true)
        AppDriver.settle(rule, 500)
        rule.onNodeWithText("No internet connection").assertDoesNotExist()
        // Coming back online replaces the offline banner with a separate message rather than only
        // hiding it.
        rule.onNodeWithText("Back online").assertExists()
    }

    @Test
    fun topBannerReopensTheWelcomeSheetWhoseButtonSwitchesTabsKeptThroughAConfigurationChange() {
        val scenario = openMoreTab()
        rule.onNodeWithText("Welcome to EPSC2024", substring = true).assertDoesNotExist()
        // The top banner is found by its content description; tapping it reopens the sheet that
        // openMoreTab closed.
        rule.onNode(hasContentDescription("EPSC2024") and hasClickAction()).performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Welcome to EPSC2024", substring = true).assertExists()
        // The sheet's Search button is the clickable node with that text that is not a selectable
        // tab.
        rule.onNode(hasText("Search") and hasClickAction() and isSelectable().not()).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasText("Search") and isSelectable()).assertIsSelected()
        rule.onNodeWithText("Welcome to EPSC2024", substring = true).assertDoesNotExist()
        // A configuration change (the theme setting's) recreates the activity; the tab stays.
        scenario.recreate()
        AppDriver.settle(rule)
        // The selected tab survives recreate, so the selection outlives the activity instance.
        rule.onNode(hasText("Search") and isSelectable()).assertIsSelected()
    }
}
