package org.welnotor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app for a person: Robolectric is its host here. The app is launched from its
 * launcher activity against the stand-in server; after each step the visible screen is printed
 * as text and saved as a PNG in target/screens/. Commands on standard input:
 * `click <text>`, `type <text>` (into the first text field), `back`, `wait`, `quit`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun run() {
        AppDriver.startServer()
        AppDriver.launchApp()
        var step = 0
        val input = System.`in`.bufferedReader()
        while (true) {
            AppDriver.settle(rule)
            println("---- screen $step ----\n" + AppDriver.screenText(rule))
            AppDriver.currentActivity()?.let { AppDriver.savePng(it.window.decorView, File("target/screens/screen-$step.png")) }
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val argument = line.substringAfter(' ', "")
            runCatching {
                when (line.substringBefore(' ')) {
                    "click" -> rule.onAllNodesWithText(argument, substring = true).onFirst().performClick()
                    "type" -> rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(argument)
                    "back" -> AppDriver.pressBack()
                    "wait" -> AppDriver.settle(rule, 3000)
                    "quit" -> return
                    else -> println("commands: click <text>, type <text>, back, wait, quit")
                }
            }.onFailure { println("! ${it.message?.lineSequence()?.first()}") }
            step++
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
