/*
 * Shows a dialog for a found release with its version name; once the update manager reports an
 * error, that error appears in red and the button label changes. Dismissing and confirming both go
 * through view-model command objects.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ClickActions
import app.zaldebex.player.ViewModelCommands
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ZaldebexRelease

/** Offers the [release] that the update check found: "Télécharger" hands it to the system ("Réessayer" after an error). */
@Composable
fun UpdateDialog(viewModel: MainViewModel, release: ZaldebexRelease) {
	// This is null when there is no update manager or no error; collecting it here recomposes the
	// dialog whenever the error flow emits.
	val error = viewModel.updateManager?.updateError?.collectAsState()?.value
	AlertDialog(
		onDismissRequest = { ViewModelCommands(viewModel, 0)() },
		confirmButton = {
			Button(onClick = { ClickActions(viewModel, 0, release)() }) {
				Text(if (error != null) "Réessayer" else "Télécharger")
			}
		},
		text = {
			Column {
				Text("Une nouvelle version UHD+ (${release.versionName}) est disponible. Voulez-vous la télécharger ?")
				// The spacer and red text appear together, only while an error is held.
				if (error != null) {
					Spacer(Modifier.height(12.dp))
					Text(error, color = MaterialTheme.colorScheme.error)
				}
			}
		},
	)
}
