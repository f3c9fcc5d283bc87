/*
 * Tests search in two ways, each against the stub server that is started before every test. The UI
 * tests launch the app in Robolectric, close the opening sheet, switch to the search tab and type,
 * then read or click the results. The rule tests start Koin by hand, run one full sync and then
 * call SearchUseCase or SearchRepository directly, comparing the session and schedule ids that
 * come back. Koin is stopped after each test so the next one can start it afresh.
 */
package org.welnotor

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.welnotor.meetings.data.model.config.AppConfigSearch
import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.SearchRepository
import com.welnotor.meetings.di.API_BASE_URL_PROPERTY
import com.welnotor.meetings.di.startMeetingsKoin
import com.welnotor.meetings.domain.SearchUseCase
import com.welnotor.meetings.domain.SyncAllDataUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.welnotor.theme.onSurfaceColorDark
import androidx.compose.ui.graphics.toArgb
import kotlin.math.abs
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** Search through the app's search tab, and the rules behind it through SearchUseCase. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * An empty compose rule launches no activity of its own, so each UI test has to start the app
     * through AppDriver.launchApp before it can query nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        // Koin refuses to start twice in one process, so without this the next test's launch or
        // startMeetingsKoin would fail.
        stopKoin()
    }

    private fun openSearchAndType(text: String) {
        AppDriver.launchApp()
        AppDriver.settle(rule, 5000)
        rule.onNodeWithContentDescription("Close sheet", substring = true).performClick()
        AppDriver.settle(rule)
        // Requiring the node to be selectable picks the Search tab and not some other node whose
        // text is "Search".
        rule.onNode(hasText("Search") and isSelectable()).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasSetTextAction()).performTextInput(text)
        // The screen searches after a pause in typing: let the paused looper's clock pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        AppDriver.settle(rule, 2500)
    }

    /** Ids found for the text by the app's search, bounded by the stored configuration. */
    private fun search(text: String) = ids(KoinJavaComponent.get<SearchUseCase>(SearchUseCase::class.java)(text))

    /** Session and schedule ids of the first answer. */
    private fun ids(results: Flow<RepositoryResult<SearchResult>>): Pair<List<String>, List<String>> = runBlocking {
        // The cast throws if the first settled answer is an error rather than a Success, which
        // makes the test fail at this point.
        val data = (results.first { it !is RepositoryResult.Loading } as RepositoryResult.Success<SearchResult>).data
        data.sessions.map { it.id } to data.schedules.map { it.id }
    }

    private fun syncWithServerAt(baseUrl: String? = null) {
        baseUrl?.let { System.setProperty(API_BASE_URL_PROPERTY, it) }
        startMeetingsKoin(ApplicationProvider.getApplicationContext<Context>())
        // The sync is run to completion here, so the searches that follow see whatever it stored.
        runBlocking { KoinJavaComponent.get<SyncAllDataUseCase>(SyncAllDataUseCase::class.java)() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun searchTabFindsSessionsAndAbstractsAndOpensThem() {
        openSearchAndType("dust")
        AppDriver.assertReadable(rule, "Wed, 11 Sep, 10:30-12:00", "Room Beta")
        rule.onNodeWithText("Abstracts (1)", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Dust jets of a Jupiter-family comet").performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Go to session SB1").assertExists()
        AppDriver.pressBack()
        AppDriver.settle(rule)
        rule.onNodeWithText("Sessions (1)", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Meteorites and cosmic dust", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Add to my programme", substring = true).assertExists()
    }

    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun typedTextShowsInTheDarkThemeWithTheConfiguredBackground() {
        openSearchAndType("dust")
        // The field's bounds are in window coordinates, which match the pixels of the decor view
        // drawn into the bitmap.
        val field = rule.onNode(hasSetTextAction()).fetchSemanticsNode().boundsInWindow
        val image = AppDriver.draw(AppDriver.currentActivity()!!.window.decorView)
        val text = onSurfaceColorDark.toArgb()
        val textPixels = (field.left.toInt() until field.right.toInt()).sumOf { x ->
            (field.top.toInt() until field.bottom.toInt()).count { y ->
                listOf(16, 8, 0).sumOf { abs((image.getPixel(x, y) shr it and 0xff) - (text shr it and 0xff)) } < 30
            }
        }
        assertTrue("the typed text is not drawn in the text colour", textPixels > 0)
    }

    @Test
    fun emptyTextListsNothing() {
        // Blank input must show no "Sessions" heading at all, not even an empty one.
        openSearchAndType("  ")
        rule.onNodeWithText("Sessions", substring = true).assertDoesNotExist()
    }

    @Test
    fun shortTextSearchesSessionNamesOnlyAndTheAbstractPrefixAloneFindsNothing() {
        syncWithServerAt()
        // Two letters find only the session name match and no abstracts, the full abstract code
        // finds its schedule, and the bare code prefix finds nothing.
        assertEquals(listOf("1004") to emptyList<String>(), search("du"))
        assertEquals(emptyList<String>() to listOf("2004"), search("EPSC2024-504"))
        assertEquals(emptyList<String>() to emptyList<String>(), search("EPSC2024-"))
    }

    @Test
    fun offlineSearchFindsStoredSessionsAndAbstractsWithoutExcludedWords() {
        syncWithServerAt("http://127.0.0.1:1/")
        assertEquals(listOf("1002") to listOf("2003"), search("the venus"))
    }

    @Test
    fun resultsAreBoundedPerListAndPerSession() {
        syncWithServerAt()
        val repository = KoinJavaComponent.get<SearchRepository>(SearchRepository::class.java)
        // These settings are passed straight to the repository rather than read from the stored
        // configuration. The expected answer has at most two ids in each list.
        val settings = AppConfigSearch(maxResultCount = 2, maxScheduleCountPerSession = 1)
        assertEquals(listOf("1002", "1004") to listOf("2002", "2005"), ids(repository.search("es", settings)))
    }
}
