/*
 * Turns a view model and a numeric id into a no-argument command, so one class can serve several
 * button and dialog actions. Ids 0 and 6 dismiss the update offer and its error, 1 refreshes
 * content, 2 and 7 toggle a favourite, 5 starts a background task, and any other id returns an
 * ActivationManager.
 */
package app.zaldebex.player

import androidx.lifecycle.viewModelScope
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModelTask
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

class ViewModelCommands(val model: MainViewModel, val classId: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.updateAvailable = null
                model.updateManager?.clearUpdateError()
                return Unit
            }

            1 -> {
                model.refreshContent()
                return Unit
            }

            2 -> {
                val value = model.selectedSeries
                // Toggling needs both a selected series and a current playlist id; if either is
                // null, the call does nothing.
                if (value != null) {
                    val value2 = model.currentPlaylistId.value
                    if (value2 != null) {
                        model.toggleFavoriteSeries()
                    }
                }
                return Unit
            }

            5 -> {
                // The task runs in the model's scope, so it is cancelled along with the view
                // model.
                model.viewModelScope.launch { MainViewModelTask(5, model).run() }
                return Unit
            }

            6 -> {
                model.updateAvailable = null
                model.updateManager?.clearUpdateError()
                return Unit
            }

            7 -> {
                val value = model.selectedMovie
                if (value != null) {
                    val value2 = model.currentPlaylistId.value
                    if (value2 != null) {
                        model.toggleFavoriteMovie()
                    }
                }
                return Unit
            }

            else -> {
                // Null when the model has no app context; otherwise a new manager on each call.
                return model.appContext?.let { ActivationManager(it) }
            }
        }
    }
}
