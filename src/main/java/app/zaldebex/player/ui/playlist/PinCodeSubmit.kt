package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.MutableState

/**
 * Submits the entered code and closes the dialog once it has the required
 * length: exactly 6 characters when [classId] is 0, exactly 4 otherwise.
 */
internal class PinCodeSubmit(
    private val onSubmit: (String) -> Unit,
    private val query: MutableState<String>,
    private val showDialog: MutableState<Boolean>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // classId 0 needs exactly 6 characters, any other value exactly 4. Input of any other
        // length submits nothing and leaves the dialog open.
        when (classId) {
            0 -> {
                if (query.value.length == 6) {
                    onSubmit(query.value)
                    // The dialog closes only after onSubmit returns.
                    showDialog.value = false
                }
            }
            else -> {
                if (query.value.length == 4) {
                    onSubmit(query.value)
                    showDialog.value = false
                }
            }
        }
    }
}
