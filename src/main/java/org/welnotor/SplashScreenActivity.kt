/*
 * Shows a splash screen for about 1.5 seconds, then starts MainActivity and closes itself.
 */
package org.welnotor

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        // The splash API is installed only on Android 12 and later, and is kept on screen until
        // this activity finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val splashScreen = installSplashScreen()
            // Keep showing splash screen until this activity finishes
            splashScreen.setKeepOnScreenCondition { true }
        }
        // The splash screen is installed before super.onCreate because the library expects that
        // order.
        super.onCreate(savedInstanceState)

        // launch MainActivity and finish splash screen
        lifecycleScope.launch {
            // The block is cancelled if the activity is destroyed during the delay, so
            // MainActivity is not started then.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                delay(1500)
                startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
                finish()
            }
        }
    }
}
