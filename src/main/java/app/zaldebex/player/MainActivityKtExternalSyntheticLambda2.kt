/*
 * Handles two navigation-side events, chosen by classId: id 0 installs a remote-key handler on the
 * activity, and any other id reacts to a bottom-bar screen choice. The model, route and controller
 * are captured once at construction, so both branches see the route that was current when the
 * object was built.
 */
package app.zaldebex.player

import androidx.activity.compose.`BackHandlerKt$BackHandler$2$invoke$$inlined$onDispose$1`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`
import app.zaldebex.player.ui.MainViewModel
import kotlin.jvm.functions.Function1

class MainActivityKtExternalSyntheticLambda2 private constructor(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val model: MainViewModel,
    val currentRoute: String,
    val controller: NavHostController,
) : Function1<Any?, Any?> {
    constructor(activity: MainActivity?, function: Function1<Any?, Unit>, model: MainViewModel, currentRoute: String, controller: NavHostController) : this(
        0, activity, function, model, currentRoute, controller,
    )

    constructor(
        currentRoute: String,
        model: MainViewModel,
        requester: FocusRequester,
        requester1: FocusRequester,
        requester2: FocusRequester,
        set: Set<String>,
        controller: NavHostController,
        state: MutableState<Boolean>,
    ) : this(1, set, state, model, currentRoute, controller)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val mainActivity = first as MainActivity?
                if (mainActivity != null) {
                    // A null activity skips installation but still returns the object built below.
                    mainActivity.formulerRemoteKeyHandler = MainActivityKtExternalSyntheticLambda14(
                        second as Function1<Any?, Unit>,
                        model,
                        currentRoute,
                        controller,
                    )
                }
                return `BackHandlerKt$BackHandler$2$invoke$$inlined$onDispose$1`(9, mainActivity)
            }

            else -> {
                val set = first as Set<String>
                val state = second as MutableState<Boolean>
                val screen = p1 as Screen
                val route = screen.route
                // Choosing the screen already shown does nothing, so tapping the active tab
                // neither reopens the guide nor pushes a duplicate destination.
                if (currentRoute != route) {
                    if (screen == Screen.Guide) {
                        model.openCatchupGuide()
                    }
                    // Routes listed in the set also pass false to the captured boolean state
                    // before navigating.
                    if (set.contains(route)) {
                        MainActivityKt.AppNavigation_lambda_33(state, false)
                    }
                    controller.navigate(route, `TransactorKt$$ExternalSyntheticLambda0`(10))
                }
                return Unit
            }
        }
    }
}
