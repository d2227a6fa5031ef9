/*
 * Builds the app's main screen area: it turns view-model flows into Compose states, keeps the
 * parental lock and sidebar states in step with the caller's values, and runs effects that
 * redirect to login, activation or the curfew check. It then shows the exit and update dialogs, a
 * desktop icon column on tab routes, and a NavHost that starts on splash. Each route hands its
 * content to a holder object built from these shared states, so every screen reads and writes the
 * same MutableStates and focus requesters.
 */
package app.zaldebex.player.ui.main

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.zaldebex.player.BrowseRoutesContent
import app.zaldebex.player.LiveChannelsScreen
import app.zaldebex.player.MainActivity
import app.zaldebex.player.MainActivityNavContent
import app.zaldebex.player.MainMenuContent
import app.zaldebex.player.PlayerScreenContent
import app.zaldebex.player.Screen
import app.zaldebex.player.SettingsScreenContent
import app.zaldebex.player.StartupScreen
import app.zaldebex.player.listManagementContent
import app.zaldebex.player.ui.LaunchBlocks
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/** The app's routes, past the activation gate. */
@Composable
fun RowScope.TabNavigationGraph(
    navController: NavHostController,
    viewModel: MainViewModel,
    activity: MainActivity?,
    isDesktop: Boolean,
    currentRoute: String?,
    isTabRoute: Boolean,
    desktopSideRoutes: List<Screen>,
    railExpanded: Boolean,
    onRailExpandedChange: (Boolean) -> Unit,
    exitDialogFocus: FocusRequester,
    contentFocus: FocusRequester,
    firstLiveItemFocus: FocusRequester,
    firstVodItemFocus: FocusRequester,
    firstSeriesItemFocus: FocusRequester,
    showExitDialog: Boolean,
    onShowExitDialogChange: (Boolean) -> Unit,
    parentalControlEnabled: Boolean,
    lastSelectedTabRoute: String,
    activationManager: ActivationManager,
    licenseAccess: LicenseAccess?,
    trialAccess: TrialAccess?
) {
    // The context is read once here and passed to the live, playlists, epg and player routes and
    // to the curfew check.
    val context = LocalContext.current
    // Each flow becomes a State once, and the State objects, not their values, go to the routes,
    // so a screen sees the latest value when it recomposes.
    val watchHistory = viewModel.watchHistory.collectAsState()
    val currentDns = viewModel.currentDns.collectAsState()
    val networkBuffer = viewModel.networkBuffer.collectAsState()
    val liveStreamFormat = viewModel.liveStreamFormat.collectAsState()
    val playerEngine = viewModel.playerEngine.collectAsState()
    val preferredSubtitleLang = viewModel.preferredSubtitleLang.collectAsState()
    // The screens read and write the lock and the sidebar through MutableStates; both follow
    // the values handed in.
    val parentalLocked = remember { mutableStateOf(parentalControlEnabled) }
    // This is assigned on every composition rather than in an effect, so the caller's value
    // overwrites anything a screen wrote into parentalLocked.
    parentalLocked.value = parentalControlEnabled
    val sidebarOpen = remember { mutableStateOf(railExpanded) }
    // The copy runs only when railExpanded itself changes, so a toggle made by a screen holds
    // until the caller passes a different value.
    LaunchedEffect(railExpanded) { sidebarOpen.value = railExpanded }
    // Every change of sidebarOpen, including the copy from railExpanded and the first composition,
    // is reported back through onRailExpandedChange.
    LaunchedEffect(sidebarOpen.value) { onRailExpandedChange(sidebarOpen.value) }

    // Without a playlist once auto-login has ended, the app asks for one.
    LaunchedEffect(viewModel.isAutoLoggingIn) {
        // The effect is keyed only on isAutoLoggingIn, so currentPlaylistId is read once each time
        // that flag changes; popUpTo(0) with inclusive empties the back stack before login is
        // pushed.
        if (!viewModel.isAutoLoggingIn && viewModel.currentPlaylistId.value == null) {
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        }
    }
    // A later check that finds neither access active brings the activation screen back.
    val activationRequested by activationManager.activationRequested.collectAsState()
    LaunchedEffect(activationRequested) {
        // Keyed on the flag, so activation is pushed each time it turns true, not on every
        // recomposition while it stays true.
        if (activationRequested) navController.navigate("activation")
    }
    // Keyed on navController, so the curfew check is set up once per controller; the function that
    // closeOnVpnCurfew returns is called inside the effect's coroutine.
    LaunchedEffect(navController) { LaunchBlocks().closeOnVpnCurfew(navController, context)() }

    if (showExitDialog) {
        // Confirming finishes the activity only when one was passed; dismissing reports false, and
        // the dialog stays drawn until the caller's flag drops.
        ExitDialog(exitDialogFocus, onConfirm = { activity?.finish() }, onDismiss = { onShowExitDialogChange(false) })
    }
    // A newer release found by the update check is offered until it is dismissed.
    viewModel.updateAvailable?.let { UpdateDialog(viewModel, it) }

    // The icon column appears only on desktop and on tab routes, and each tap navigates with
    // default options, adding an entry to the back stack.
    if (isDesktop && isTabRoute) {
        Column(modifier = Modifier.fillMaxHeight().padding(vertical = 8.dp)) {
            desktopSideRoutes.forEach { screen ->
                IconButton(onClick = { navController.navigate(screen.route) }) { Icon(screen.icon, contentDescription = screen.label) }
            }
        }
    }

    // weight(1f) in the RowScope gives the NavHost all the width the side column leaves.
    Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
        // contentFocus sits on the NavHost, so the caller can move focus into whichever route is
        // shown.
        NavHost(
            navController = navController,
            startDestination = "splash",
            modifier = Modifier.focusRequester(contentFocus)
        ) {
            // The graph starts here; the auto-login effect above is one way out, to login.
            composable("splash") { StartupScreen() }

            composable("login") { entry ->
                with(app.zaldebex.player.MainActivityLoginContent(viewModel, navController, licenseAccess, trialAccess)) { invoke(entry) }
            }

            // The back handler is active only while Home is in composition, so Back elsewhere
            // keeps its normal behaviour.
            composable(Screen.Home.route) { entry ->
                // Back on Home asks before leaving the app.
                BackHandler { onShowExitDialogChange(true) }
                // These are plain remember calls, so leaving Home and coming back starts
                // selectedTab again at 0 with a new header focus requester.
                val headerFocus = remember { FocusRequester() }
                val selectedTab = remember { mutableStateOf<Any?>(0) }
                // These Home-only flags are collected inside the route, so they are collected only
                // while Home is shown.
                val showHomeBanner = viewModel.showHomeBanner.collectAsState()
                val showContinueWatching = viewModel.showContinueWatching.collectAsState()
                val showTopDocumentaries = viewModel.showTopDocumentaries.collectAsState()
                with(MainMenuContent(viewModel, navController, headerFocus, false, selectedTab, parentalLocked, watchHistory,
                    showHomeBanner, showContinueWatching, showTopDocumentaries, contentFocus)) { invoke(entry) }
            }

            // One BrowseRoutesContent serves five routes, told apart by the number: 0 channels, 1
            // search, 2 vod_list, 3 movie_detail, 4 series_list.
            composable("search") { entry -> with(BrowseRoutesContent(viewModel, 1, navController)) { invoke(entry) } }

            composable(Screen.Live.route) {
                LiveChannelsScreen(viewModel, context, navController, sidebarOpen, firstLiveItemFocus, parentalLocked)
            }

            // Films and Series share one content class, 0 for Films and 1 for Series, each with
            // its own first-item focus requester.
            composable(Screen.Films.route) { entry ->
                with(app.zaldebex.player.FilmsSeriesPlaylistsContent(viewModel, sidebarOpen, firstVodItemFocus, navController, parentalLocked, 0)) { invoke(entry) }
            }

            composable("vod_list") { entry -> with(BrowseRoutesContent(viewModel, 2, navController)) { invoke(entry) } }

            composable("movie_detail") { entry -> with(BrowseRoutesContent(viewModel, 3, navController)) { invoke(entry) } }

            composable(Screen.Series.route) { entry ->
                with(app.zaldebex.player.FilmsSeriesPlaylistsContent(viewModel, sidebarOpen, firstSeriesItemFocus, navController, parentalLocked, 1)) { invoke(entry) }
            }

            composable("series_list") { entry -> with(BrowseRoutesContent(viewModel, 4, navController)) { invoke(entry) } }

            // MainActivityNavContent serves series_detail, activation and epg through different
            // constructors; the 2 here goes with the series_detail form.
            composable("series_detail") { entry -> with(MainActivityNavContent(viewModel, navController, watchHistory, 2)) { invoke(entry) } }

            composable("channels") { entry -> with(BrowseRoutesContent(viewModel, 0, navController)) { invoke(entry) } }

            // The playlists flow is collected inside the route, so only while Playlists is shown.
            composable(Screen.Playlists.route) { entry ->
                with(app.zaldebex.player.FilmsSeriesPlaylistsContent(navController, viewModel, context, activationManager, viewModel.playlists.collectAsState())) { invoke(entry) }
            }

            composable("activation") { entry -> with(MainActivityNavContent(activationManager, navController)) { invoke(entry) } }

            // Settings and list_management pass a prebuilt content lambda; SettingsScreenContent
            // is built again on every composition of the graph.
            composable(Screen.Settings.route, content = SettingsScreenContent(
                viewModel, navController, currentDns, networkBuffer, liveStreamFormat, playerEngine, preferredSubtitleLang
            ).content)

            composable("list_management", content = listManagementContent(viewModel))

            composable("epg") { entry -> with(MainActivityNavContent(viewModel, context, navController)) { invoke(entry) } }

            // url is declared as a string query argument of the player route, and the whole entry
            // goes to PlayerScreenContent.
            composable("player?url={url}", arguments = listOf(navArgument("url") { type = NavType.StringType })) { entry ->
                with(PlayerScreenContent(viewModel, context, navController, watchHistory, parentalLocked, preferredSubtitleLang, networkBuffer, playerEngine)) {
                    invoke(entry)
                }
            }
        }
    }
}
