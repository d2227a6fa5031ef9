package app.zaldebex.player.ui

/**
 * Validates the playlist inputs, derives a display name (defaults to PLAYLIST, uppercased)
 * and saves the playlist, reporting whether it was saved.
 */
internal suspend fun MainViewModel.addPlaylistRequest(
    serverUrl: String,
    username: String,
    password: String,
    displayName: String,
    onResult: (Boolean) -> Unit
) {
    val url = serverUrl.trim()
    // The "http" prefix also admits "https" URLs; blank credentials are rejected here too, before
    // anything is saved.
    if (!url.startsWith("http") || username.isBlank() || password.isBlank()) {
        setError("Invalid Host URL")
        onResult(false)
        return
    }

    val incomingName = displayName.trim()
    val defaultName = if (incomingName.isBlank()) "PLAYLIST" else incomingName
    val capitalizedName = defaultName.uppercase()

    val playlistId = savePlaylist(capitalizedName, url, username.trim(), password.trim())
    // A null id from savePlaylist is reported as failure.
    onResult(playlistId != null)
}
