/*
 * Hosts the app's Compose UI. The activity sets content to AppNavigation, which waits for the
 * trial and license checks and then shows either an activation screen or a scaffold around the tab
 * navigation graph. The activity and the composable pass state both ways: the activity hands over
 * a route from its launching intent once a nav controller exists, and the composable installs a
 * handler that the activity calls when a colour key reaches it. A bottom bar or a side rail is
 * chosen by comparing screen width to height, and a helper flags category names by keyword.
 */
package app.zaldebex.player

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.activation.ActivationScreen
import app.zaldebex.player.ui.main.DirectChannel
import app.zaldebex.player.ui.main.TabNavigationGraph
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.ZaldebexTheme
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.ManagedVpnConsent
import app.zaldebex.player.utils.TrialAccess
import app.uhdplus.mob.R
import java.util.Locale

/**
 * Checked with `in` by MainActivity.onKeyDown, so any of these four codes triggers the back-to-tab
 * handler.
 */
val COLOR_KEY_CODES = intArrayOf(
    KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_PROG_GREEN,
    KeyEvent.KEYCODE_PROG_YELLOW, KeyEvent.KEYCODE_PROG_BLUE
)

/**
 * Fixed list of six DirectChannel entries, each built from a title and two URL strings.
 */
internal val CHANNELS = listOf(
    DirectChannel("TV5 MONDE Style", "http://ott.tv5monde.com/Content/HLS/Live/channel(style1)/variant.m3u8", "https://images.unsplash.com/photo-1539109136881-3be0616acf4b?auto=format&fit=crop&w=960&q=80"),
    DirectChannel("TV5 MONDE+ Voyage", "https://d1qvkge2x4ev90.cloudfront.net/v1/master/3722c60a815c199d9c0ef36c5b73da68a62b09d1/cc-8q6p9i1t9dw2k/tvfvo.m3u8?ads.device_did=zaldebex-android&ads.device_dnt=0&ads.app_domain=media-player.example&ads.app_name=ZALDEBEX&ads.consent=&ads.ssai_vendor=SSSLIVE&ads.service_id=FR1800004EP", "https://images.unsplash.com/photo-1500534623283-312aade485b7?auto=format&fit=crop&w=960&q=80"),
    DirectChannel("TV5 MONDE+ Chefs", "https://d17g2p9a7he1mu.cloudfront.net/v1/master/3722c60a815c199d9c0ef36c5b73da68a62b09d1/cc-b4dzadk8a25ad/tv5ch.m3u8?ads.device_did=zaldebex-android&ads.device_dnt=0&ads.app_domain=media-player.example&ads.app_name=ZALDEBEX&ads.consent=&ads.ssai_vendor=SSSLIVE&ads.service_id=FR1300003HM", "https://images.unsplash.com/photo-1556910103-1c02745aae4d?auto=format&fit=crop&w=960&q=80"),
    DirectChannel("TV5 MONDE Orient", "http://ott.tv5monde.com/Content/HLS/Live/channel(orient)/variant.m3u8", "https://images.unsplash.com/photo-1466442929976-97f336a657be?auto=format&fit=crop&w=960&q=80"),
    DirectChannel("TV5 MONDE Info", "http://ott.tv5monde.com/Content/HLS/Live/channel(info)/variant.m3u8", "https://images.unsplash.com/photo-1495020689067-958852a7765e?auto=format&fit=crop&w=960&q=80"),
    DirectChannel("TiV5 MONDE Kids", "http://ott.tv5monde.com/Content/HLS/Live/channel(tivi5)/variant.m3u8", "https://images.unsplash.com/photo-1566576912321-d58ddd7a6088?auto=format&fit=crop&w=960&q=80")
)

/**
 * Composables can return early, so the effects below the two gates are only registered once both
 * access states are known and at least one is active.
 */
@Composable
fun AppNavigation(factory: ViewModelProvider.Factory) {
    val navController = rememberNavController()
    val viewModel: MainViewModel = viewModel(factory = factory)
    val activity = LocalContext.current as? MainActivity
    val context = LocalContext.current
    // Keyed on context, so the LaunchedEffect below, keyed on this instance, runs once per context
    // rather than on every recomposition.
    val activationManager = remember(context) { ActivationManager(context) }
    var licenseAccess by remember { mutableStateOf<LicenseAccess?>(null) }
    var trialAccess by remember { mutableStateOf<TrialAccess?>(null) }

    // Device activation: both trial and license state are resolved before the gate below.
    LaunchedEffect(activationManager) {
        // The trial is set first and the license second, so the startup gate stays shown until the
        // second assignment lands.
        trialAccess = activationManager.ensureTrial()
        licenseAccess = activationManager.ensureLicense()
    }

    // Null means the check is still running: show the startup screen until both are known.
    if (licenseAccess == null || trialAccess == null) {
        StartupScreen()
        return
    }
    // Neither trial nor license grants access: show the activation screen.
    if (trialAccess?.isActive != true && licenseAccess?.isActive != true) {
        // Each callback replaces one state value, which recomposes this function and re-runs both
        // gates with the new access.
        ActivationScreen(
            activationManager = activationManager,
            onLicenseActivated = { newAccess -> licenseAccess = newAccess },
            onTrialAccess = { newTrial -> trialAccess = newTrial }
        )
        return
    }

    // The Unit key attaches the manager once per entry into composition past the gates, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel.attachActivationManager(activationManager)
    }

    ManagedVpnConsent(context)

    // consumePendingNavigation clears the stored route before navigating, so keying on
    // navController opens the intent's route at most once per controller.
    LaunchedEffect(navController) {
        (context as? MainActivity)?.consumePendingNavigation(navController)
    }

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val configuration = LocalConfiguration.current
    // A landscape shape counts as desktop: 800 by 400 dp gives the side rail, while 400 by 800 dp
    // gives the bottom bar.
    val isDesktop = configuration.screenWidthDp > configuration.screenHeightDp
    val lastBackPressTime = remember { mutableLongStateOf(0L) }

    // Re-apply the parental filter whenever the setting or any category list changes.
    val parentalControlEnabled by viewModel.parentalControlEnabled.collectAsState()
    // Effect keys are compared by equality, so the filter re-runs only when the flag flips or a
    // category list is replaced by an unequal one.
    LaunchedEffect(
        parentalControlEnabled,
        viewModel.categories,
        viewModel.vodCategories,
        viewModel.seriesCategories
    ) {
        viewModel.applyParentalFilter(parentalControlEnabled)
    }

    BackHandler {
        // popBackStack returns false when there is nothing left to pop, and only then is the
        // activity finished.
        if (!navController.popBackStack()) {
            lastBackPressTime.longValue = System.currentTimeMillis()
            activity?.finish()
        }
    }

    val isAutoLoggingIn = viewModel.isAutoLoggingIn

    // Home opens only after auto login has opened a playlist, while the splash route still shows.
    // popUpTo(0) clears the whole back stack, so Back from Home exits through the handler below.
    LaunchedEffect(isAutoLoggingIn, currentRoute) {
        // The playlist id is read but is not a key, so this check re-runs only when the auto-login
        // flag or the route changes.
        if (!isAutoLoggingIn && currentRoute == "splash" && viewModel.currentPlaylistId.value != null) {
            navController.navigate(Screen.Home.route) { popUpTo(0) }
        }
    }

    // The same five screens feed both the bottom bar and the side rail.
    val mobileTabRoutes = listOf(Screen.Home, Screen.Live, Screen.Films, Screen.Series, Screen.Guide)
    val desktopSideRoutes = listOf(Screen.Playlists, Screen.Settings)

    val exitDialogFocus = remember { FocusRequester() }
    val contentFocus = remember { FocusRequester() }

    val tabRoutes = setOf(Screen.Live.route, Screen.Films.route, Screen.Series.route)

    // rememberSaveable keeps the tab across configuration changes; it starts on Live until a
    // content tab is visited.
    var lastSelectedTabRoute by rememberSaveable { mutableStateOf(Screen.Live.route) }
    var showExitDialog by rememberSaveable { mutableStateOf(false) }
    var railExpanded by rememberSaveable { mutableStateOf(false) }

    val firstLiveItemFocus = remember { FocusRequester() }
    val firstVodItemFocus = remember { FocusRequester() }
    val firstSeriesItemFocus = remember { FocusRequester() }

    // Remember the last visited content tab so navigation can return to it.
    LaunchedEffect(currentRoute) {
        if (currentRoute != null && currentRoute in tabRoutes) lastSelectedTabRoute = currentRoute
    }

    // A null route is not in the set, so this is false until the back stack has an entry.
    val isTabRoute = currentRoute in tabRoutes
    // Navigation bars are hidden on login, splash, playlists, settings and player routes.
    val showNavigation = currentRoute != null &&
        currentRoute !in setOf("login", "splash", "playlists", "settings") &&
        !currentRoute.contains("player")

    // Used by both the bottom bar and the side rail: everything above the start destination is
    // popped, launchSingleTop stops a repeat tap from stacking a copy, and restoreState false
    // opens the tab fresh.
    val sideRailNav: (Screen) -> Unit = { screen ->
        navController.navigate(screen.route) {
            popUpTo(navController.graph.startDestinationId) { inclusive = false }
            launchSingleTop = true
            restoreState = false
        }
    }

    // This does nothing when the route is null or already a content tab; from Guide, for example,
    // it goes to the last of Live, Films or Series, saving the popped stack and restoring that
    // tab's saved state.
    val returnToLastTab: (String?) -> Unit = { route ->
        if (route != null && route !in tabRoutes) {
            navController.navigate(lastSelectedTabRoute) {
                popUpTo(navController.graph.startDestinationId) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }

    // Keeps the screen on only while a player route is shown.
    DisposableEffect(activity, currentRoute) {
        // Each route change disposes the previous effect first, so keepScreenOn is reset to false
        // and then set again for the new route.
        val isPlayer = currentRoute?.startsWith("player") == true
        activity?.window?.decorView?.keepScreenOn = isPlayer
        // The lambda captures the route current at this composition, which is why it is
        // reinstalled on every route change.
        activity?.backToTabHandler = { returnToLastTab(currentRoute) }
        onDispose {
            activity?.backToTabHandler = null
            activity?.window?.decorView?.keepScreenOn = false
        }
    }

    // The player draws edge to edge; every other route respects the safe drawing area.
    val contentInsets = if (currentRoute != null && currentRoute.startsWith("player")) {
        // Zero insets give a Scaffold content padding of zero, so the player fills the whole
        // window.
        WindowInsets(0, 0, 0, 0)
    } else {
        WindowInsets.safeDrawing
    }

    Scaffold(
        bottomBar = {
            if (showNavigation && !isDesktop) {
                MobileBottomNavigation(mobileTabRoutes, navBackStackEntry?.destination, sideRailNav)
            }
        },
        contentWindowInsets = contentInsets
    ) { contentPadding ->
        Row(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
            // isDesktop excludes the bottom bar, so at most one of the two navigation forms is
            // shown, with the rail placed to the left of the graph in the Row.
            if (showNavigation && isDesktop) {
                MobileSideRail(mobileTabRoutes, navBackStackEntry?.destination, sideRailNav, Modifier)
            }
            TabNavigationGraph(
                navController = navController,
                viewModel = viewModel,
                activity = activity,
                isDesktop = isDesktop,
                currentRoute = currentRoute,
                isTabRoute = isTabRoute,
                desktopSideRoutes = desktopSideRoutes,
                railExpanded = railExpanded,
                onRailExpandedChange = { railExpanded = it },
                exitDialogFocus = exitDialogFocus,
                contentFocus = contentFocus,
                firstLiveItemFocus = firstLiveItemFocus,
                firstVodItemFocus = firstVodItemFocus,
                firstSeriesItemFocus = firstSeriesItemFocus,
                showExitDialog = showExitDialog,
                onShowExitDialogChange = { showExitDialog = it },
                parentalControlEnabled = parentalControlEnabled,
                lastSelectedTabRoute = lastSelectedTabRoute,
                activationManager = activationManager,
                licenseAccess = licenseAccess,
                trialAccess = trialAccess
            )
        }
    }
}

@Composable
fun MobileBottomNavigation(
    items: List<Screen>,
    currentDestination: NavDestination?,
    onNavigate: (Screen) -> Unit
) {
    val configuration = LocalConfiguration.current
    // Width 400 with height 800 is compact; width 430, or any landscape shape, shows every label.
    val screenWidthDp = configuration.screenWidthDp
    // Narrow portrait phones drop the labels of unselected items.
    val compact = screenWidthDp < 430 && configuration.screenHeightDp > screenWidthDp
    NavigationBar(containerColor = SurfaceDark) {
        items.forEach { screen ->
            val selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
            NavigationBarItem(
                selected = selected,
                onClick = { onNavigate(screen) },
                icon = { Icon(screen.icon, contentDescription = screen.label) },
                label = { Text(screen.label, maxLines = 1) },
                alwaysShowLabel = !compact
            )
        }
    }
}

@Composable
fun MobileSideRail(
    items: List<Screen>,
    currentDestination: NavDestination?,
    onNavigate: (Screen) -> Unit,
    modifier: Modifier
) {
    // A fixed 76 dp column that scrolls when the items do not fit the height and centres them when
    // they do.
    Column(
        modifier = modifier
            .width(76.dp)
            .fillMaxHeight()
            .background(SurfaceDark)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items.forEach { screen ->
            val selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
            // The outer padding sits outside the rounded clip, so items are spaced apart; the
            // inner padding sits inside the clickable area and enlarges the tap target.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = 2.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
                    .clickable { onNavigate(screen) }
                    .padding(vertical = 7.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = screen.icon,
                    contentDescription = screen.label,
                    modifier = Modifier.size(22.dp),
                    tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = screen.label,
                    color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun StartupScreen() {
    // Shown while either access check is still null: the launcher logo above a spinner, centred on
    // the background colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier.size(128.dp)
            )
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}

fun isParentalCategory(name: String): Boolean {
    // Locale.ROOT keeps the lowercasing independent of the device language, for example the
    // Turkish dotted and dotless i.
    val lower = name.lowercase(Locale.ROOT)
    return listOf("adult", "adulte", "xxx", "+18", "18+", "porn", "erotic", "\u00e9rot")
        .any { lower.contains(it) }
}

class MainActivity : ComponentActivity() {
    /** Set by AppNavigation: returns to the last Live, Films or Series tab. */
    var backToTabHandler: (() -> Unit)? = null
    /**
     * Holds a route from an intent extra until consumePendingNavigation uses it; null means
     * nothing is waiting.
     */
    private var pendingRoute: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the window is already edge to edge when the insets logic in
        // AppNavigation first runs.
        enableEdgeToEdge()
        pendingRoute = intent?.getStringExtra(EXTRA_ROUTE)
        // Built from the application context so the factory does not hold on to this activity.
        val factory = MainViewModel.factory(applicationContext)
        setContent { ZaldebexTheme { AppNavigation(factory) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Overwrites any route still waiting; the value is used only the next time
        // consumePendingNavigation is called.
        pendingRoute = intent.getStringExtra(EXTRA_ROUTE)
    }

    /** Opens, once, the route that the launching intent asked for. */
    fun consumePendingNavigation(navController: NavHostController) {
        val route = pendingRoute ?: return
        // Cleared before navigating, so a second call does nothing, even if navigate throws.
        pendingRoute = null
        navController.navigate(route)
    }

    // A colour key that no screen used returns to the last content tab.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Copied to a local so the null check and the call use the same value, even if the handler
        // is swapped out in between.
        val handler = backToTabHandler
        if (keyCode in COLOR_KEY_CODES && handler != null) {
            handler()
            // Returning true consumes the key, so the default activity handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Name of the intent extra whose string value is used as a navigation route.
         */
        const val EXTRA_ROUTE = "route"
    }
}
