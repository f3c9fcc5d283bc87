/*
 * Shows a full-width banner driven by the platform's default-network callbacks. The status starts
 * from activeNetwork at first composition. A DisposableEffect registers a callback that sets
 * OFFLINE on loss and BACK_ONLINE on regain, and a LaunchedEffect turns BACK_ONLINE into ONLINE
 * after BACK_ONLINE_DURATION_MS. In the ONLINE state nothing is drawn.
 */
package org.welnotor.ui.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.welnotor.R

/** How long the "back online" banner stays before it hides. */
private const val BACK_ONLINE_DURATION_MS = 2000L

/**
 * OFFLINE becomes BACK_ONLINE only through onAvailable, and BACK_ONLINE becomes ONLINE only
 * through the timer. onLost sets OFFLINE from any state.
 */
private enum class NetworkStatus { ONLINE, OFFLINE, BACK_ONLINE }

/**
 * Banner that follows the default network: it shows no_internet_connection while there is none,
 * back_online for a short time once it returns, and nothing while online.
 */
@Composable
fun ConnectivityStatus(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // This is null when the service lookup gives no ConnectivityManager. In that case the status
    // starts ONLINE and no callback is ever registered.
    val connectivityManager = remember(context) {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }
    // Remembered without a key, so the initial check runs once while this stays in composition.
    // Later changes come only from the callback and the timer.
    var status by remember {
        mutableStateOf(
            if (connectivityManager != null && connectivityManager.activeNetwork == null) {
                // With no active network at first composition, the offline banner shows at once.
                NetworkStatus.OFFLINE
            } else {
                NetworkStatus.ONLINE
            }
        )
    }

    // Keyed on the manager, so a different manager disposes the old callback before a fresh one is
    // registered.
    DisposableEffect(connectivityManager) {
        // The callbacks may come on a binder thread; snapshot state accepts writes from any thread.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // An available network while ONLINE or BACK_ONLINE changes nothing, so the
                // back-online banner follows only a loss.
                if (status == NetworkStatus.OFFLINE) status = NetworkStatus.BACK_ONLINE
            }

            override fun onLost(network: Network) {
                status = NetworkStatus.OFFLINE
            }
        }
        // Registering needs ACCESS_NETWORK_STATE; without it the banner simply stays hidden.
        val registered = runCatching { connectivityManager?.registerDefaultNetworkCallback(callback) }.isSuccess
        onDispose {
            // Only a callback that registered is unregistered, and any failure here is swallowed.
            if (registered) runCatching { connectivityManager?.unregisterNetworkCallback(callback) }
        }
    }

    if (status == NetworkStatus.BACK_ONLINE) {
        // The Unit key sits inside the if. If the status leaves BACK_ONLINE first, for example
        // through onLost, the effect leaves composition and its delay is cancelled. A later
        // BACK_ONLINE starts a new 2000 ms wait.
        LaunchedEffect(Unit) {
            delay(BACK_ONLINE_DURATION_MS)
            status = NetworkStatus.ONLINE
        }
    }

    if (status != NetworkStatus.ONLINE) {
        // Only OFFLINE and BACK_ONLINE reach this point. OFFLINE picks the error colour and
        // no_internet_connection, and BACK_ONLINE picks the fixed colour and back_online.
        val offline = status == NetworkStatus.OFFLINE
        Text(
            text = stringResource(if (offline) R.string.no_internet_connection else R.string.back_online),
            modifier = modifier
                .fillMaxWidth()
                .background(if (offline) MaterialTheme.colorScheme.error else Color(0xFF2E7D32))
                .padding(vertical = 4.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
