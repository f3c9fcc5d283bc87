package org.welnotor

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.welnotor.meetings.di.API_BASE_URL_PROPERTY
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.ConferenceServer
import java.time.Duration
import kotlin.math.abs
import org.junit.Assert.assertTrue

/**
 * Runs the app as a person would: the stand-in server on a free port, the app's base URL pointed
 * at it, and the launcher activity started; the splash hands over to the main activity.
 */
object AppDriver {
    private var server: HttpServer? = null

    /** Starts the stand-in server once and points the app at it. */
    fun startServer() {
        val running = server ?: ConferenceServer.start(0).also { server = it }
        System.setProperty(API_BASE_URL_PROPERTY, "http://127.0.0.1:${running.address.port}/")
    }

    /**
     * Starts the launcher activity and waits until it has started the main activity. The splash
     * is not drawn: its keep-on-screen condition would redraw it for ever under native graphics.
     */
    fun launchApp(): ActivityScenario<MainActivity> {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).create().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val main = shadowOf(splash.get()).nextStartedActivity
        splash.pause().stop().destroy()
        return ActivityScenario.launch(main)
    }

    /** Lets the main looper and background work (sync, database flows) run for a while. */
    fun settle(rule: ComposeTestRule, millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        rule.waitForIdle()
    }

    /** The text of every visible node of every window, one line each, in reading order. */
    fun screenText(rule: ComposeTestRule): String = buildString {
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root -> appendNode(root, 0) }
    }

    private fun StringBuilder.appendNode(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[${it.text}]") }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" }
        if (texts.isNotEmpty()) append("  ".repeat(depth)).append(texts.joinToString(" ")).append('\n')
        node.children.forEach { appendNode(it, if (texts.isEmpty()) depth else depth + 1) }
    }

    /** The activity in front, if any. */
    fun currentActivity(): Activity? {
        var resumed: Activity? = null
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).firstOrNull()
        }
        return resumed
    }

    /** The system back button. */
    fun pressBack() {
        val activity = currentActivity() as? ComponentActivity ?: return
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    private var lostNetwork: Pair<Network, NetworkInfo>? = null

    /**
     * Takes the network away, or gives back the one taken, as the system would: the default
     * network callbacks hear of it. Nothing happens when the network already is so.
     */
    fun setOnline(online: Boolean) {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val current = connectivity.activeNetworkInfo
        if ((current != null) == online) return
        if (current != null) lostNetwork = connectivity.activeNetwork!! to current
        val (network, info) = lostNetwork ?: return
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            shadowOf(connectivity).setActiveNetworkInfo(if (online) info else null)
            shadowOf(connectivity).networkCallbacks.forEach { if (online) it.onAvailable(network) else it.onLost(network) }
        }
    }

    /**
     * Asserts that each text is drawn in a colour that stands out from the pixel at the corner of
     * its node, the background. Needs native graphics.
     */
    fun assertReadable(rule: ComposeTestRule, vararg texts: String) = texts.forEach { text ->
        val bounds = rule.onAllNodesWithText(text, useUnmergedTree = true).onFirst().fetchSemanticsNode().boundsInWindow
        val image = draw(currentActivity()!!.window.decorView)
        val xs = bounds.left.toInt() until bounds.right.toInt()
        val ys = bounds.top.toInt() until bounds.bottom.toInt()
        val background = image.getPixel(xs.first, ys.first)
        val contrast = xs.maxOf { x ->
            ys.maxOf { y ->
                val pixel = image.getPixel(x, y)
                listOf(16, 8, 0).sumOf { shift -> abs((pixel shr shift and 0xff) - (background shr shift and 0xff)) }
            }
        }
        assertTrue("'$text' is drawn in the background colour", contrast > 200)
    }

    fun draw(view: View): Bitmap =
        Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            .also { view.draw(Canvas(it)) }

    /** Draws the view into a PNG file. */
    fun savePng(view: View, file: File) {
        file.parentFile?.mkdirs()
        file.outputStream().use { draw(view).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
