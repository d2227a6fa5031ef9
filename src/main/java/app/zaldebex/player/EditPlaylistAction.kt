/*
 * Casts five untyped arguments to a playlist, its name, server, username and password. It asks
 * MainViewModel to update the playlist inside its coroutine scope, and shows a long toast when the
 * update reports failure.
 */
package app.zaldebex.player

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.MainViewModel

import kotlinx.coroutines.launch

/**
 * Starts a login for the given playlist and credentials.
 */
class EditPlaylistAction(
    @JvmField val model: MainViewModel,
    @JvmField val context: Context
) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        val playlist = p1 as Playlist?
        val name = p2 as String?
        val server = p3 as String
        val username = p4 as String?
        val password = p5 as String?
        model.viewModelScope.launch {
            // A null name, username or password becomes an empty string. Invoke returns Unit at
            // once while this update runs later.
            val ok = model.updatePlaylist(playlist, name.orEmpty(), server, username.orEmpty(), password.orEmpty())
            if (!ok) Toast.makeText(context, "Activation impossible : vérifiez les identifiants ou la connexion", Toast.LENGTH_LONG).show()
        }
        return Unit
    }
}
