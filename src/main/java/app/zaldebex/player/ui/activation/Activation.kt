package app.zaldebex.player.ui.activation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zaldebex.player.StateSetters
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Device key, activation code, "Activer", "Essai" and, when [onBack] is given, "Retour". */
@Composable
fun ActivationScreen(
    activationManager: ActivationManager,
    onLicenseActivated: (LicenseAccess) -> Unit,
    onTrialAccess: (TrialAccess) -> Unit = {},
    onBack: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf("") }
    val refused = { Toast.makeText(context, "Activation impossible : vérifiez les identifiants ou la connexion", Toast.LENGTH_LONG).show() }
    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Appareil non activé", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
        Text("Clé appareil", color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f))
        Text(activationManager.deviceKey, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
        @Suppress("UNCHECKED_CAST")
        OutlinedTextField(
            value = code.value,
            onValueChange = { StateSetters(code as MutableState<Any?>, 9).invoke(it) },
            label = { Text("Code d'activation") },
            singleLine = true,
            modifier = Modifier.widthIn(max = 420.dp)
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = {
                scope.launch(Dispatchers.Main) {
                    val access = activationManager.activate(code.value.trim())
                    if (access.isActive) onLicenseActivated(access) else refused()
                }
            }, enabled = code.value.isNotBlank()) { Text("Activer") }
            OutlinedButton(onClick = {
                scope.launch(Dispatchers.Main) {
                    val trial = activationManager.ensureTrial()
                    if (trial.isActive) onTrialAccess(trial) else refused()
                }
            }) { Text("Essai") }
            if (onBack != null) {
                OutlinedButton(onClick = onBack, content = `ComposableSingletons$ActivationScreenKt`.`lambda$388484126`)
            }
        }
    }
}
