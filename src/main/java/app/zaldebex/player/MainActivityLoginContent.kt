package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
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
    val licenseAccess: MutableState<LicenseAccess?>,
    val trialAccess: MutableState<TrialAccess?>,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScopeImpl, entry: NavBackStackEntry, composerArg: Composer, changed: Int) {
        // Any Composer that is not a ComposerImpl throws ClassCastException here.
        val composer = composerArg as ComposerImpl

        // The login callback is rebuilt only on first composition, when the slot holds Empty, or
        // when the model or controller instance changes. Otherwise LoginScreen receives the same
        // callback on every recomposition.
        composer.startReplaceableGroup(-1633490746)
        val loginChanged = composer.changedInstance(model) or composer.changedInstance(controller)
        var onLogin = composer.rememberedValue()
        val empty = Composer.Companion.Empty
        if (loginChanged || onLogin === empty) {
            onLogin = MainActivityContentLambda(model, 5, controller)
            composer.updateRememberedValue(onLogin)
        }
        val onLogin2 = onLogin as Function4<String, String, String, String, Unit>
        composer.end(false)

        // The trial and success actions capture only the controller, so only a new controller
        // replaces them.
        composer.startReplaceableGroup(5004770)
        val trialChanged = composer.changedInstance(controller)
        var onStartTrial = composer.rememberedValue()
        if (trialChanged || onStartTrial === empty) {
            onStartTrial = MainActivityNavigationAction(controller, 10)
            composer.updateRememberedValue(onStartTrial)
        }
        val onStartTrial2 = onStartTrial as Function0<Unit>
        composer.end(false)

        composer.startReplaceableGroup(5004770)
        val successChanged = composer.changedInstance(controller)
        var onSuccess2 = composer.rememberedValue()
        if (successChanged || onSuccess2 === empty) {
            onSuccess2 = MainActivityNavigationAction(controller, 11)
            composer.updateRememberedValue(onSuccess2)
        }
        val onSuccess3 = onSuccess2 as Function0<Unit>
        composer.end(false)

        // A missing license counts as not active.
        val hasActiveLicense = licenseAccess.value?.isActive == true
        // Remaining trial days are only shown while the trial is active.
        val tStateValue = trialAccess.value
        // Null covers both a missing trial state and an inactive one.
        val trialRemainingDays = when {
            tStateValue == null -> null
            !tStateValue.isActive -> null
            else -> tStateValue.remainingDays
        }

        // The fifth argument is true whenever no license is active, including when the license
        // state is still null.
        LoginScreen(onLogin2, onStartTrial2, onSuccess3, !hasActiveLicense, trialRemainingDays, composer, 0)
    }
}
