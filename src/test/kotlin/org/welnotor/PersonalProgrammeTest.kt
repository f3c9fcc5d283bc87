/*
 * Checks login, logout, the personal programme and appointments through the UI. Each test launches
 * the app with start, which closes the welcome sheet, and then moves between tabs with tab and
 * logs in through logIn, which fills the form's labelled fields. stopApp always logs out through
 * LogoutUseCase and then stops Koin, so every test begins logged out. The session-toggle test
 * toggles session 1001 back at its end, because the programme it changes is kept across tests.
 */
package org.welnotor

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.welnotor.meetings.domain.LogoutUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalProgrammeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        // Runs even when the test never logged in. The logout happens before stopKoin, because the
        // use case is fetched from Koin.
        runBlocking { KoinJavaComponent.get<LogoutUseCase>(LogoutUseCase::class.java).invoke() }
        stopKoin()
    }

    private fun click(text: String, millis: Long = 1500) {
        // The last match: a dialog's button over the screen's own.
        rule.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()
        AppDriver.settle(rule, millis)
    }

    /**
     * The welcome sheet shown at launch is closed first, so the tab bar is free to tap.
     */
    private fun start() {
        AppDriver.launchApp()
        AppDriver.settle(rule, 3000)
        rule.onNodeWithContentDescription("Close sheet", substring = true).performClick()
        AppDriver.settle(rule)
    }

    private fun tab(name: String) {
        rule.onNode(hasText(name) and isSelectable()).performClick()
        AppDriver.settle(rule)
    }

    private fun type(label: String, value: String) {
        // Finds a text field by its label text, so the field must still be empty or show its label
        // when typed into.
        rule.onNode(hasSetTextAction() and hasText(label)).performTextInput(value)
        AppDriver.settle(rule, 300)
    }

    /**
     * Defaults to the login the server accepts; loginRefusesEmptyFieldsAndAWrongPassword passes a
     * wrong password.
     */
    private fun logIn(user: String = "alice", password: String = "secret") {
        type("User name", user)
        type("Password", password)
        click("Log in", 3000)
    }

    private fun assertInProgramme(text: String) {
        // Scrolls the scrollable list to the text first, because rows off screen are not composed
        // and would fail assertExists.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
        rule.onNodeWithText(text, substring = true).assertExists()
    }

    @Test
    fun loginFromMoreTabFillsTheProgrammeAndLogoutClearsIt() {
        start()
        tab("More")
        click("Login")
        logIn()
        // The user name alice is shown as the display name Alice Example.
        rule.onNodeWithText("You are logged in as Alice Example.").assertExists()
        tab("My programme")
        rule.onNodeWithText("Surfaces of rocky planets", substring = true).assertExists()
        assertInProgramme("Meet co-authors")
        // An appointment's times and its slot header, in the conference's time zone.
        rule.onNodeWithText("10:00-10:30").assertExists()
        rule.onNodeWithText("10:00").assertExists()
        // The stored ISO instant is never shown raw.
        rule.onNodeWithText("2024-09-09T10:00:00Z").assertDoesNotExist()

        tab("More")
        click("Login")
        // Log out is offered on the screen the Login item opens once logged in; afterwards that
        // screen shows the login form again.
        click("Log out")
        rule.onNodeWithText("User name").assertExists()
        tab("My programme")
        rule.onNodeWithText("You are not logged in", substring = true).assertExists()
        rule.onNodeWithText("Meet co-authors").assertDoesNotExist()
    }

    @Test
    fun loginRefusesEmptyFieldsAndAWrongPassword() {
        start()
        tab("More")
        click("Login")
        // Tapping Log in with both fields empty shows both messages at once, not one after the
        // other.
        click("Log in")
        rule.onNodeWithText("Please enter your user name").assertExists()
        rule.onNodeWithText("Please enter your password").assertExists()
        // The first attempt left both fields empty, so logIn can type into them by label.
        logIn(password = "wrong")
        rule.onNodeWithText("Login failed", substring = true).assertExists()
        rule.onNodeWithText("You are logged in", substring = true).assertDoesNotExist()
    }

    @Test
    fun loginDialogFromTheProgrammeTabClosesAndShowsTheProgramme() {
        start()
        tab("My programme")
        click("Log in")
        logIn()
        // Logging in from the programme tab closes the dialog instead of showing the logged-in
        // page.
        rule.onNodeWithText("You are logged in", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Surfaces of rocky planets", substring = true).assertExists()
    }

    @Test
    fun restrictedMoreItemContinuesAfterTheLoginDialog() {
        start()
        tab("More")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Participant information"))
        click("Participant information")
        logIn()
        rule.onNodeWithText("You are logged in", substring = true).assertDoesNotExist()
        // The page itself is a web view; its title tells it opened.
        rule.onNode(hasText("Participant information") and hasClickAction().not()).assertExists()
    }

    private fun openProgrammeLoggedIn() {
        start()
        tab("My programme")
        click("Log in")
        logIn()
    }

    @Test
    fun sessionToggledOnItsScreenLeavesTheProgramme() {
        openProgrammeLoggedIn()
        click("Surfaces of rocky planets")
        // The button offers Mark as special first, so the session is already in the programme
        // after login; two taps go from there back to Add.
        click("Mark as special")
        click("Remove from my programme")
        rule.onNodeWithText("Add to my programme").assertExists()
        AppDriver.pressBack()
        AppDriver.settle(rule)
        rule.onNodeWithText("Surfaces of rocky planets", substring = true).assertDoesNotExist()
        // Back to the seeded state for the rest of the run.
        runBlocking { KoinJavaComponent.get<TogglePersonalSessionUseCase>(TogglePersonalSessionUseCase::class.java)("1001") }
    }

    @Test
    fun appointmentWithoutTitleIsRefused() {
        openProgrammeLoggedIn()
        rule.onNodeWithContentDescription("Add appointment").performClick()
        AppDriver.settle(rule)
        // Only the location is filled, so the title stays empty: the error shows and Save stays
        // disabled.
        type("Location", "Hall B")
        rule.onNodeWithText("Please enter a title").assertExists()
        rule.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
    }

    // The form is taller than the screen: its buttons are scrolled into view first.
    private fun scrollAndClick(text: String) {
        rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
        AppDriver.settle(rule, 3000)
    }

    @Test
    fun appointmentIsCreatedEditedAndRemovedThroughItsScreen() {
        openProgrammeLoggedIn()
        rule.onNodeWithContentDescription("Add appointment").performClick()
        AppDriver.settle(rule)
        type("Title", "Lunch with Bea")
        type("Location", "Mensa")
        scrollAndClick("Save")
        assertInProgramme("Lunch with Bea")

        click("Lunch with Bea")
        // Saved unchanged, it opens again at the new form's defaults: the first conference day, 00:00-01:00.
        rule.onAllNodesWithText("09 Sep 2024").assertCountEquals(2)
        rule.onNodeWithText("00:00").assertExists()
        rule.onNodeWithText("01:00").assertExists()
        // The old title is cleared first, because performTextInput would otherwise add to it.
        rule.onNode(hasSetTextAction() and hasText("Lunch with Bea")).performTextClearance()
        type("Title", "Dinner with Bea")
        scrollAndClick("Save")
        assertInProgramme("Dinner with Bea")
        rule.onNodeWithText("Lunch with Bea").assertDoesNotExist()

        click("Dinner with Bea")
        // Delete asks for confirmation; click takes the last DELETE match, which is the dialog's
        // button.
        scrollAndClick("Delete appointment")
        click("DELETE", 3000)
        rule.onNodeWithText("Dinner with Bea").assertDoesNotExist()
    }
}
