/*
 * Turns an integer kind, fixed at construction, into one navigation step on the shared
 * NavHostController, so one class can serve as many no-argument callbacks. Each call either pops
 * the back stack, opens a fixed route, or returns to a tab, and several kinds share the same step.
 */
package app.zaldebex.player

import androidx.navigation.NavHostController

/**
 * Navigation actions on the controller (back, a fixed route, back to a tab).
 */
class NavigationActions(private val controller: NavHostController, private val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? {
    when (kind) {
      0 -> {
                controller.popBackStack()
            }
      1 -> {
                controller.navigate("activation")
            }
      2 -> {
                controller.navigate("playlists")
            }
      3 -> {
                controller.navigate("search")
            }
      4 -> {
                // Go back to Home when it lies directly beneath; otherwise return to the Live tab,
                // navigating to it when it is not on the back stack.
                if (controller.previousBackStackEntry?.destination?.route == Screen.Home.route) {
                    controller.popBackStack()
                } else {
                    // popBackStack with a route pops down to Live and keeps it. A false result
                    // means nothing was popped, and the next branch handles that by dropping the
                    // current screen and opening Live instead.
                    val cameFromTab = controller.popBackStack(Screen.Live.route, false)
                    if (!cameFromTab) {
                        controller.popBackStack()
                        // launchSingleTop keeps a second Live entry from being stacked when Live
                        // already sits on top.
                        controller.navigate(Screen.Live.route) { launchSingleTop = true }
                    }
                }
            }
      5 -> {
                controller.navigate("list_management")
            }
      6 -> {
                controller.navigate("activation")
            }
      7 -> {
                controller.popBackStack()
            }
      8 -> {
                controller.navigate("playlists") {
                    // Entries above Home are popped with their state saved, and restoreState
                    // brings back saved playlists state when returning to this tab.
                    popUpTo(Screen.Home.route) {
                        inclusive = false
                        saveState = true
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            }
      9 -> {
                controller.popBackStack()
            }
      10 -> {
                controller.navigate("playlists")
            }
      11 -> {
                controller.navigate("settings")
            }
      else -> {
                controller.navigate("settings")
            }
    }
    return Unit
  }
}
