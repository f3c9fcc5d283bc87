package org.welnotor

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app for a person: Robolectric is its host here, on a phone-sized screen. The app is
 * launched from its launcher activity against the stand-in server; after each step the visible
 * screen is printed as text and saved as a PNG in target/screens/. Commands on standard input:
 * `click <text>`, `type <text>`, `back`, `wait`, `allow`, `offline`, `online`, `quit`.
 * The launcher plays the system's part: the permission answer, the network and the night mode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class RunApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun run() {
        AppDriver.startServer()
        val scenario = AppDriver.launchApp()
        var step = 0
        val input = System.`in`.bufferedReader()
        while (true) {
            // The main looper's clock stands still under Robolectric: each step lets a second pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            AppDriver.settle(rule)
            // The system applies the app's night mode by recreating the activity in it.
            val night = shadowOf(context.getSystemService(UiModeManager::class.java)).applicationNightMode == UiModeManager.MODE_NIGHT_YES
            if (night != (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)) {
                RuntimeEnvironment.setQualifiers(if (night) "+night" else "+notnight")
                scenario.recreate()
                AppDriver.settle(rule)
            }
            println("---- screen $step ----\n" + AppDriver.screenText(rule))
            AppDriver.currentActivity()?.let { AppDriver.savePng(it.window.decorView, File("target/screens/screen-$step.png")) }
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val argument = line.substringAfter(' ', "")
            runCatching {
                when (line.substringBefore(' ')) {
                    "click" -> click(argument)
                    "type" -> type(argument)
                    "back" -> AppDriver.pressBack()
                    "wait" -> AppDriver.settle(rule, 3000)
                    "allow" -> allowRequestedPermissions()
                    "offline" -> AppDriver.setOnline(false)
                    "online" -> AppDriver.setOnline(true)
                    "quit" -> return
                    else -> println("commands: click <text>, type <text>, back, wait, allow, offline, online, quit")
                }
            }.onFailure { println("! ${it.message?.lineSequence()?.first()}") }
            step++
        }
    }

    /**
     * Clicks the node that shows exactly this text, else one whose text contains it, else one
     * whose content description contains it; among equal matches, the topmost window's first.
     */
    private fun click(text: String) {
        fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)
        fun SemanticsNode.all(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.all() }
        val matchers = listOf<(SemanticsNode) -> Boolean>(
            { node -> text in node.texts() },
            { node -> node.texts().any { it.contains(text) } },
            { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.contains(text) } },
        )
        // Windows are listed in the order they were opened: the last one lies on top.
        val windows = rule.onAllNodes(isRoot()).fetchSemanticsNodes().reversed()
        val target = matchers.firstNotNullOfOrNull { matches -> windows.firstNotNullOfOrNull { it.all().firstOrNull(matches) } }
            ?: error("nothing shows \"$text\"")
        val node = rule.onNode(SemanticsMatcher("node ${target.id}") { it.id == target.id })
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Types into the focused text field, or the first one when none is focused. */
    private fun type(text: String) {
        val focused = rule.onAllNodes(hasSetTextAction() and isFocused())
        val fields = if (focused.fetchSemanticsNodes().isNotEmpty()) focused else rule.onAllNodes(hasSetTextAction())
        fields.onFirst().performTextInput(text)
    }

    /** Answers the app's last permission request as the system's dialog would: allowed. */
    private fun allowRequestedPermissions() {
        val activity = AppDriver.currentActivity() ?: return
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission was requested")
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            activity.onRequestPermissionsResult(
                request.requestCode,
                request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
            )
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
