package app.zaldebex.player.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.zaldebex.player.MainActivity
import app.zaldebex.player.Screen
import app.zaldebex.player.StartupScreen
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.activation.ActivationScreen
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
    NavHost(
        navController = navController,
        startDestination = "splash",
        modifier = Modifier.weight(1f).fillMaxHeight().focusRequester(contentFocus)
    ) {
        composable("splash") { StartupScreen() }
        composable("activation") {
            ActivationScreen(
                activationManager = activationManager,
                onLicenseActivated = { navController.popBackStack() },
                onBack = { navController.popBackStack() }
            )
        }
    }
}
