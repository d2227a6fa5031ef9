package app.zaldebex.player.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AutoMode
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ui.playlist.SettingRowContent
import app.zaldebex.player.ui.playlist.PinCodeSubmit
import kotlin.math.roundToInt

/** Focus and position bookkeeping of the settings rows (row y by title, actions by title, focus targets by index). */
class TvSettingsRows {
    val positions: MutableMap<String, Float> = mutableMapOf()
    val actions: MutableMap<String, () -> Unit> = mutableMapOf()
    val requesters: MutableMap<Int, FocusRequester> = mutableMapOf()
}

/** Landscape screens with little height (a TV at 540 dp) get the tighter rows. */
@Composable
fun isDenseTv(): Boolean {
    val configuration = LocalConfiguration.current
    return configuration.screenWidthDp > configuration.screenHeightDp && configuration.screenHeightDp < 600
}

/** The focus target registered at [index], or the default focus search when there is none. */
fun rowFocus(rows: TvSettingsRows, index: Int): FocusRequester = rows.requesters[index] ?: FocusRequester.Default

/** One step of [dir] × [step] from [cur], kept within [min]..[max] and rounded to hundredths. */
fun textScaleClick(cur: Float, dir: Int, min: Float, max: Float, step: Float): Float =
    ((cur + dir * step).coerceIn(min, max) * 100f).roundToInt() / 100f

/** A settings row that reacts to a click anywhere on it: a switch row when [selection] is set, else a value row. */
@Composable
internal fun SettingRow(icon: ImageVector, title: String, subtitle: String, selection: Boolean?, onClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        SettingRowContent(isDenseTv(), icon, selection, onClick, subtitle, title)
    }
}

/** A value row that steps through [options] (value to label) on each click. */
@Composable
internal fun OptionRow(
    icon: ImageVector,
    title: String,
    value: String,
    options: List<Pair<String, String>>,
    onChange: (String) -> Unit,
) {
    val index = options.indexOfFirst { it.first == value }
    SettingRow(icon, title, options.getOrNull(index)?.second ?: value, null) {
        onChange(options[(index + 1) % options.size].first)
    }
}

@Composable
fun ActionButton(icon: ImageVector, label: String, onClick: () -> Unit, highlighted: Boolean = false) {
    val content: @Composable () -> Unit = {
        Icon(icon, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(label, maxLines = 1)
    }
    if (highlighted) {
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors()) { content() }
    } else {
        OutlinedButton(onClick = onClick) { content() }
    }
}

/** Auto login switch and the logout row. */
@Composable
fun AccountSettingsRows(onClick: () -> Unit, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Column {
        SettingRow(Icons.Filled.AutoMode, "Connexion automatique", "", enabled) { onChange(!enabled) }
        SettingRow(Icons.AutoMirrored.Filled.Logout, "Se déconnecter", "Retour à l'écran de connexion", null, onClick)
    }
}

/** Parental control switch and the 4-digit PIN, entered in a dialog. */
@Composable
fun ParentalSettingsRows(enabled: Boolean, onEnabledChange: (Boolean) -> Unit, pin: String?, onSetPin: (String) -> Unit) {
    val showPinDialog = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    Column {
        SettingRow(Icons.Filled.Lock, "Contrôle parental", "", enabled) { onEnabledChange(!enabled) }
        SettingRow(Icons.Filled.Pin, "Code PIN", if (pin.isNullOrEmpty()) "Non défini" else "••••", null) {
            query.value = ""
            showPinDialog.value = true
        }
    }
    if (showPinDialog.value) {
        val submit = remember(onSetPin) { PinCodeSubmit(onSetPin, query, showPinDialog, 1) }
        AlertDialog(
            onDismissRequest = { showPinDialog.value = false },
            title = { Text("Code PIN") },
            text = {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it.filter(Char::isDigit).take(4) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
            },
            confirmButton = { Button(onClick = submit, enabled = query.value.length == 4) { Text("Confirmer") } },
            dismissButton = { TextButton(onClick = { showPinDialog.value = false }) { Text("Annuler") } },
        )
    }
}

/** Preferred subtitle language, "off" included. */
@Composable
fun SubtitleSettingsRows(value: String, onChange: (String) -> Unit) {
    OptionRow(
        Icons.Filled.Subtitles, "Sous-titres", value,
        listOf("fra" to "Français", "eng" to "Anglais", "off" to "Désactivés"), onChange,
    )
}
