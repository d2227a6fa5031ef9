package app.zaldebex.player.ui.main

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.zaldebex.player.ui.requestFocusSafely

/** "Quitter ?" asked by Back on Home: the confirm button takes [focusRequester] when it shows. */
@Composable
fun ExitDialog(focusRequester: FocusRequester, onConfirm: () -> Unit, onDismiss: () -> Unit) {
	AlertDialog(
		onDismissRequest = onDismiss,
		title = { Text("Quitter ?") },
		confirmButton = {
			TextButton(onClick = onConfirm, modifier = Modifier.focusRequester(focusRequester)) { Text("Quitter") }
			// Inside the dialog's own composition, so the button is attached when focus is asked.
			LaunchedEffect(Unit) { focusRequester.requestFocusSafely() }
		},
		dismissButton = { TextButton(onClick = onDismiss) { Text("Annuler") } },
	)
}
