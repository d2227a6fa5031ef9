package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.login.LoginScreen
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/**
 * Content of the login navigation route: remembers the login and navigation
 * callbacks and shows the login screen with the current license and trial state.
 */
class MainActivityLoginContent(
    val model: MainViewModel,
    val controller: NavHostController,
    val licenseAccess: LicenseAccess?,
    val trialAccess: TrialAccess?,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Set by a refused login (wrong credentials, unreachable server), cleared by the next try.
        val loginFailed = remember { mutableStateOf(false) }

        // The login callback is rebuilt only when the model or controller instance changes.
        // Otherwise LoginScreen receives the same callback on every recomposition.
        val onLogin = remember(model, controller) {
            { name: String, url: String, user: String, pass: String ->
                loginFailed.value = false
                model.login(name, url, user, pass, null, null) { ok ->
                    // Home becomes the only entry, so neither login nor activation stays beneath.
                    if (ok) controller.navigate(Screen.Home.route) { popUpTo(0) { inclusive = true } }
                    else loginFailed.value = true
                }
            }
        }

        // The demo and settings actions capture only the controller, so only a new controller
        // replaces them.
        val onDemo = remember(controller) { NavigationActions(controller, 10) }
        val onSettings = remember(controller) { NavigationActions(controller, 11) }

        // A missing license counts as not active.
        val hasActiveLicense = licenseAccess?.isActive == true
        // Null covers both a missing trial state and an inactive one.
        val trialRemainingDays = when {
            trialAccess == null -> null
            !trialAccess.isActive -> null
            else -> trialAccess.remainingDays
        }

        // The fourth argument is true whenever no license is active, including when the license
        // state is still null. The screen shows its credentials error while the fifth is non-null,
        // so the trial days go there only after a refused login.
        LoginScreen(
            onLogin = onLogin,
            onDemo = { onDemo() },
            onBack = { onSettings() },
            showBack = !hasActiveLicense,
            loginError = if (loginFailed.value) trialRemainingDays ?: 0 else null
        )
    }
}
