/*
 * Provides the composable content of the settings route, built from a view model, a navigation
 * controller and five string states supplied by the caller. On each composition it collects
 * several of the model's flows as Compose state and reads the five supplied states, then passes
 * all of these values to SettingsScreen. Each change callback forwards the new value to the
 * matching model setter. The navigation callbacks push the list management route, pop the back
 * stack, or log out and then open the login route.
 */
package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.SettingsScreen

/** Navigation content of the settings route. */
internal class SettingsScreenContent(
    private val model: MainViewModel,
    private val controller: NavHostController,
    private val dns: State<String>,
    private val networkBuffer: State<String>,
    private val liveStreamFormat: State<String>,
    private val playerEngine: State<String>,
    private val subtitleLang: State<String>,
) {

    /**
     * The lambda's receiver is AnimatedContentScope, so the class's properties are copied into
     * locals through the qualified this. Both the collectAsState calls and the .value reads happen
     * during composition, so a change in any of these states recomposes this content and
     * SettingsScreen receives the new value.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val model = this@SettingsScreenContent.model
        val controller = this@SettingsScreenContent.controller
        val dns = this@SettingsScreenContent.dns
        val networkBuffer = this@SettingsScreenContent.networkBuffer
        val liveStreamFormat = this@SettingsScreenContent.liveStreamFormat
        val playerEngine = this@SettingsScreenContent.playerEngine
        val subtitleLang = this@SettingsScreenContent.subtitleLang

        val checkUpdates by model.checkUpdatesEnabled.collectAsState()
        val autoLogin by model.autoLoginEnabled.collectAsState()
        val homeBannerVideo by model.showHomeBanner.collectAsState()
        val continueWatching by model.showContinueWatching.collectAsState()
        val topDocuments by model.showTopDocumentaries.collectAsState()
        val liveOverlayTextScale by model.liveOverlayTextScale.collectAsState()
        val parentalEnabled by model.parentalControlEnabled.collectAsState()
        val parentalPin by model.parentalPin.collectAsState()
        SettingsScreen(
            dns = dns.value,
            onDnsChange = { model.setDnsProvider(it) },
            checkUpdatesEnabled = checkUpdates,
            onCheckUpdatesEnabledChange = { model.setCheckUpdatesEnabled(it) },
            autoLoginEnabled = autoLogin,
            onAutoLoginEnabledChange = { model.setAutoLoginEnabled(it) },
            showHomeBanner = homeBannerVideo,
            onShowHomeBannerChange = { model.setShowHomeBanner(it) },
            showContinueWatching = continueWatching,
            onShowContinueWatchingChange = { model.setShowContinueWatching(it) },
            showTopDocumentaries = topDocuments,
            onShowTopDocumentariesChange = { model.setShowTopDocumentaries(it) },
            liveOverlayTextScale = liveOverlayTextScale,
            onLiveOverlayTextScaleChange = { model.setLiveOverlayTextScale(it) },
            networkBuffer = networkBuffer.value,
            onNetworkBufferChange = { model.setNetworkBuffer(it) },
            liveStreamFormat = liveStreamFormat.value,
            onLiveStreamFormatChange = { model.setLiveStreamFormat(it) },
            playerEngine = playerEngine.value,
            onPlayerEngineChange = { model.setPlayerEngine(it) },
            subtitleLang = subtitleLang.value,
            onSubtitleLangChange = { model.setPreferredSubtitleLang(it) },
            parentalEnabled = parentalEnabled,
            onParentalEnabledChange = { model.setParentalControlEnabled(it) },
            parentalPin = parentalPin,
            onSetParentalPin = { model.setParentalPin(it) },
            onListManagement = {
                controller.navigate(Routes.LIST_MANAGEMENT)
            },
            onLogout = {
                model.logout { controller.navigate(Routes.LOGIN) {
                    // Navigation to LOGIN is passed to logout as a callback, so it happens only
                    // when logout calls it. popUpTo(0) with inclusive removes every destination
                    // from the back stack before LOGIN is pushed, so pressing back on the login
                    // screen cannot return to settings or earlier screens.
                    popUpTo(0) { inclusive = true }
                } }
            },
            onBack = { controller.popBackStack() },
            onToggleNavExpanded = { model.toggleNavExpanded() },
        )
    }
}
