package app.zaldebex.player.utils

import android.content.Context
import android.net.VpnService
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Records, each time the screen resumes, whether the user has already allowed the app's VPN. */
@Composable
fun ManagedVpnConsent(context: Context) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val granted = remember { mutableStateOf(false) }
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && !granted.value) {
                // prepare() returns null once consent is given.
                granted.value = VpnService.prepare(context) == null
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
