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
import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.di.API_BASE_URL_PROPERTY
import com.welnotor.meetings.di.startMeetingsKoin
import com.welnotor.meetings.domain.SearchUseCase
import com.welnotor.meetings.domain.SyncAllDataUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** Search through the app's search tab, and the rules behind it through SearchUseCase. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun startServer() = AppDriver.startServer()

    @After
    fun stopApp() {
        stopKoin()
    }

    private fun openSearchAndType(text: String) {
        AppDriver.launchApp()
        AppDriver.settle(rule, 5000)
        rule.onNodeWithContentDescription("Close sheet", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasText("Search") and isSelectable()).performClick()
        AppDriver.settle(rule)
        rule.onNode(hasSetTextAction()).performTextInput(text)
        // The screen searches after a pause in typing: let the paused looper's clock pass it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        AppDriver.settle(rule, 2500)
    }

    /** Ids found for the text, once the search has answered. */
    private fun search(text: String): Pair<List<String>, List<String>> = runBlocking {
        val result = KoinJavaComponent.get<SearchUseCase>(SearchUseCase::class.java)(text)
            .first { it !is RepositoryResult.Loading }
        val data = (result as RepositoryResult.Success<SearchResult>).data
        data.sessions.map { it.id } to data.schedules.map { it.id }
    }

    @Test
    fun searchTabFindsSessionsAndAbstractsAndOpensASession() {
        openSearchAndType("dust")
        rule.onNodeWithText("Abstracts (1)", substring = true).assertExists()
        rule.onNodeWithText("Meteorites and cosmic dust", substring = true).performClick()
        AppDriver.settle(rule)
        rule.onNodeWithText("Add to my programme", substring = true).assertExists()
    }

    @Test
    fun emptyTextListsNothing() {
        openSearchAndType("  ")
        rule.onNodeWithText("Sessions", substring = true).assertDoesNotExist()
    }

    @Test
    fun onlineSearchDropsExcludedWordsAndTooShortText() {
        startMeetingsKoin(ApplicationProvider.getApplicationContext<Context>())
        runBlocking { KoinJavaComponent.get<SyncAllDataUseCase>(SyncAllDataUseCase::class.java)() }
        assertEquals(listOf("1004") to listOf("2004"), search("dust"))
        assertEquals(search("dust"), search("the dust"))
        assertEquals(emptyList<String>() to emptyList<String>(), search("du"))
    }

    @Test
    fun offlineSearchFindsStoredSessionsByName() {
        System.setProperty(API_BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        startMeetingsKoin(ApplicationProvider.getApplicationContext<Context>())
        runBlocking { KoinJavaComponent.get<SyncAllDataUseCase>(SyncAllDataUseCase::class.java)() }
        assertEquals(listOf("1001") to emptyList<String>(), search("rocky"))
    }
}
