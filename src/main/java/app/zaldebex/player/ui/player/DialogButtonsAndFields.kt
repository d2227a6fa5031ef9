/*
 * Returns small composable bodies for dialog buttons, text fields and a floating action button,
 * each closing over a MutableState, plus a plain callback that stores a name and index pair. Every
 * click or change handler is built inside remember, so it is created once for its composition slot
 * instead of on each recomposition. Button contents and field labels come from shared lambdas in
 * the playlist and settings packages.
 */
package app.zaldebex.player.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.zaldebex.player.FixedStateSetters
import app.zaldebex.player.StateSetters
import app.zaldebex.player.ui.playlist.lambda1240538197
import app.zaldebex.player.ui.playlist.lambda1640334453
import app.zaldebex.player.ui.playlist.lambda1888133078
import app.zaldebex.player.ui.settings._lambda_1857423164
import app.zaldebex.player.ui.settings._lambda_402644768
import app.zaldebex.player.ui.settings._lambda_1869075264
import app.zaldebex.player.ui.settings.lambda2002408727
import app.zaldebex.player.ui.settings.lambda1511975159
import app.zaldebex.player.ui.vod.VodScreenLambda3

/**
 * Stores the name and its index as one Pair, so readers see both change together in a single state
 * write.
 */
fun SelectionPairLambda(state: MutableState<Pair<String, Int>?>): (String, Int) -> Unit = { name, index ->
    state.value = Pair(name, index)
}

/**
 * remember has no key here, so the handler keeps the state it captured first even if a later
 * recomposition passes a different state object.
 */
fun ActionFabLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember { FixedStateSetters(state, 21) }
    FloatingActionButton(
        onClick = onClick,
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = Color.Black
    ) {
        Icon(Icons.Default.Add, contentDescription = null)
    }
}

fun PlaylistDialogButtonLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember { FixedStateSetters(state, 26) }
    TextButton(onClick = onClick, content = lambda1240538197)
}

/**
 * Reading state.value during composition subscribes this field to the state, so every write
 * through the change handler redraws it with the new text.
 */
fun PlaylistDialogFieldLambda(state: MutableState<String>): @Composable () -> Unit = {
    val value = state.value
    val onValueChange = remember { StateSetters(state, 19) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = lambda1640334453,
        singleLine = true
    )
}

fun PlaylistDialogSecondButtonLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember { FixedStateSetters(state, 27) }
    TextButton(onClick = onClick, content = lambda1888133078)
}

/**
 * This is the only handler in the file remembered with state as its key, so a different state
 * object rebuilds it.
 */
fun SettingsDialogButtonLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember(state) { VodScreenLambda3(state, 1) }
    TextButton(onClick = onClick, content = _lambda_1857423164)
}

fun SettingsDialogSecondButtonLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember { VodScreenLambda3(state, 5) }
    TextButton(onClick = onClick, content = _lambda_402644768)
}

fun SettingsDialogFieldLambda(state: MutableState<String>): @Composable () -> Unit = {
    val value = state.value
    val onValueChange = remember { StateSetters(state, 28) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = _lambda_1869075264,
        singleLine = true
    )
}

fun SettingsDialogThirdButtonLambda(state: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember { VodScreenLambda3(state, 6) }
    TextButton(onClick = onClick, content = lambda2002408727)
}

fun SettingsDialogSecondFieldLambda(state: MutableState<String>): @Composable () -> Unit = {
    val value = state.value
    val onValueChange = remember { StateSetters(state, 27) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = lambda1511975159,
        singleLine = true
    )
}
