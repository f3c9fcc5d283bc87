/*
 * Launches the app through AppDriver and checks its first screen. The screen is a welcome sheet
 * over a bottom bar of four selectable tabs, and the sheet's own Search button selects the Search
 * tab and dismisses the sheet. AppDriver.startServer runs before each test and stopKoin runs after
 * it, so the next launch can start the dependency graph again.
 */
package org.welnotor

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The app started from its launcher activity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        // The app starts Koin when it launches, and Koin refuses a second start while one is
        // running, so the graph is stopped before the next test launches the app.
        stopKoin()
    }

    @Test
    fun launcherLeadsToTheWelcomeSheetWhoseDeeplinkSelectsATab() {
        AppDriver.launchApp()
        AppDriver.settle(rule, 3000)

        rule.onNodeWithText("Welcome to EPSC2024", substring = true).assertExists()
        listOf("Programme", "Search", "My programme", "More").forEach { tab ->
            rule.onNode(hasText(tab) and isSelectable()).assertExists()
        }

        // isSelectable().not() picks the sheet's Search button, not the bottom-bar tab that
        // carries the same text.
        rule.onNode(hasText("Search") and hasClickAction() and isSelectable().not()).performClick()
        AppDriver.settle(rule)

        rule.onNode(hasText("Search") and isSelectable()).assertIsSelected()
        rule.onNodeWithText("Welcome to EPSC2024", substring = true).assertDoesNotExist()
    }
}
