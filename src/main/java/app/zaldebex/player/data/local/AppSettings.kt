/*
 * Stores user preferences in a Preferences DataStore named "settings". Each setting is exposed as
 * a Flow with a fallback default and a suspend setter that writes through a single edit call.
 * Every flow maps the same store.data stream, so a write re-emits the new value to anyone
 * collecting these flows. Each setting owns one fixed key object, so a setter and its flow always
 * touch the same entry.
 */
package app.zaldebex.player.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * These constants are public so that other code can use the same fallbacks as the
 * livePreviewEnabled and liveRecentGroupEnabled flows below.
 */
const val LIVE_PREVIEW_DEFAULT = true
const val LIVE_RECENT_GROUP_DEFAULT = false

/**
 * The delegate is a top-level property, so it creates the store once, and every AppSettings
 * reached through applicationContext shares it. DataStore does not allow two active instances on
 * one file.
 */
private val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** User settings on one process-wide DataStore; defaults are those the settings reset restores. */
class AppSettings(context: Context) {
    private val store = context.applicationContext.settingsStore

    // The strings passed to these key factories are the names stored on disk. Renaming one leaves
    // the saved value unread, and the setting falls back to its default.
    private val dnsProviderKey = stringPreferencesKey("dns_provider")
    private val checkUpdatesKey = booleanPreferencesKey("check_updates")
    private val autoLoginKey = booleanPreferencesKey("auto_login")
    private val networkBufferKey = stringPreferencesKey("network_buffer")
    private val subtitleLangKey = stringPreferencesKey("preferred_subtitle_lang")
    private val showHomeBannerKey = booleanPreferencesKey("show_home_banner")
    private val showContinueWatchingKey = booleanPreferencesKey("show_continue_watching")
    private val showTopDocumentariesKey = booleanPreferencesKey("show_top_documentaries")
    private val showRecentMoviesKey = booleanPreferencesKey("show_recent_movies")
    private val parentalControlKey = booleanPreferencesKey("parental_control")
    private val parentalPinKey = stringPreferencesKey("parental_pin")
    private val liveOverlayTextScaleKey = floatPreferencesKey("live_overlay_text_scale")
    private val liveRecentGroupKey = booleanPreferencesKey("live_recent_group")
    private val livePreviewKey = booleanPreferencesKey("live_preview")
    private val liveStreamFormatKey = stringPreferencesKey("live_stream_format")
    private val playerEngineKey = stringPreferencesKey("player_engine")
    private val lastPlaylistIdKey = intPreferencesKey("last_playlist_id")

    // A missing key maps to the default, so a never-set or removed setting reads as that default.
    // For example, showRecentMovies reads false until it is set.
    private fun <T> read(key: Preferences.Key<T>, default: T): Flow<T> = store.data.map { it[key] ?: default }
    // A null value removes the key instead of storing it. This is how setParentalPin(null) and
    // clearLastPlaylistId put a setting back to unset.
    private suspend fun <T> write(key: Preferences.Key<T>, value: T?) {
        store.edit { if (value == null) it.remove(key) else it[key] = value }
    }

    val dnsProvider: Flow<String> = read(dnsProviderKey, "System")
    val checkUpdates: Flow<Boolean> = read(checkUpdatesKey, true)
    val autoLogin: Flow<Boolean> = read(autoLoginKey, true)
    val networkBuffer: Flow<String> = read(networkBufferKey, "medium")
    val preferredSubtitleLang: Flow<String> = read(subtitleLangKey, "fra")
    val showHomeBanner: Flow<Boolean> = read(showHomeBannerKey, true)
    val showContinueWatching: Flow<Boolean> = read(showContinueWatchingKey, true)
    val showTopDocumentaries: Flow<Boolean> = read(showTopDocumentariesKey, true)
    val showRecentMovies: Flow<Boolean> = read(showRecentMoviesKey, false)
    val parentalControl: Flow<Boolean> = read(parentalControlKey, false)
    // parentalPin and lastPlaylistId map the store directly, with no fallback, so an unset key
    // emits null.
    val parentalPin: Flow<String?> = store.data.map { it[parentalPinKey] }
    val liveOverlayTextScale: Flow<Float> = read(liveOverlayTextScaleKey, 1.0f)
    val liveRecentGroupEnabled: Flow<Boolean> = read(liveRecentGroupKey, LIVE_RECENT_GROUP_DEFAULT)
    val livePreviewEnabled: Flow<Boolean> = read(livePreviewKey, LIVE_PREVIEW_DEFAULT)
    val liveStreamFormat: Flow<String> = read(liveStreamFormatKey, "ts")
    val playerEngine: Flow<String> = read(playerEngineKey, "exo")
    val lastPlaylistId: Flow<Int?> = store.data.map { it[lastPlaylistIdKey] }

    suspend fun setDnsProvider(value: String) = write(dnsProviderKey, value)
    suspend fun setCheckUpdates(value: Boolean) = write(checkUpdatesKey, value)
    suspend fun setAutoLogin(value: Boolean) = write(autoLoginKey, value)
    suspend fun setNetworkBuffer(value: String) = write(networkBufferKey, value)
    suspend fun setPreferredSubtitleLang(value: String) = write(subtitleLangKey, value)
    suspend fun setShowHomeBanner(value: Boolean) = write(showHomeBannerKey, value)
    suspend fun setShowContinueWatching(value: Boolean) = write(showContinueWatchingKey, value)
    suspend fun setShowTopDocumentaries(value: Boolean) = write(showTopDocumentariesKey, value)
    suspend fun setShowRecentMovies(value: Boolean) = write(showRecentMoviesKey, value)
    suspend fun setParentalControl(value: Boolean) = write(parentalControlKey, value)
    // Passing null clears the PIN through the remove branch of write.
    suspend fun setParentalPin(value: String?) = write(parentalPinKey, value)
    suspend fun setLiveOverlayTextScale(value: Float) = write(liveOverlayTextScaleKey, value)
    suspend fun setLiveStreamFormat(value: String) = write(liveStreamFormatKey, value)
    suspend fun setPlayerEngine(value: String) = write(playerEngineKey, value)
    // This setter takes a non-null Int, so only clearLastPlaylistId can unset the stored playlist.
    suspend fun setLastPlaylistId(value: Int) = write(lastPlaylistIdKey, value)
    suspend fun clearLastPlaylistId() = write(lastPlaylistIdKey, null)
}
