/*
 * Draws the mobile bottom navigation when it is enabled and the screen is not full screen, passing
 * it the destination of the current back-stack entry, which may be null. Both branches open a
 * replaceable group with a distinct key, and the single end call closes whichever one opened.
 */
package app.zaldebex.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class MainActivityLambda3(
  val `$showBottomNav`: Boolean,
  val `$isFullScreen`: Boolean,
  val `$items`: List<*>,
  val `$onNavigate`: Function1<*, Unit>,
  val `$currentEntry`: MutableState<*>,
) : Function2<Any?, Any?, Unit> {
  override operator fun invoke(p1: Any?, p2: Any?) {
    p1 as ComposerImpl
    if (((p2 as Int) and 0b11) == 2 && p1.skipping) {
      p1.skipToGroupEnd()
    } else {
      // A skipped bar still opens and closes an empty group, so the group count stays the same
      // when the condition flips.
      if (`$showBottomNav` && !`$isFullScreen`) {
        p1.startReplaceableGroup(-2050892387)
        val entry = `$currentEntry`.value as NavBackStackEntry?
        val destination = entry?.destination
        MobileBottomNavigation(`$items`, destination, `$onNavigate`, p1, 0b110)
      } else {
        p1.startReplaceableGroup(-2077369456)
      }
      p1.end(false)
    }
  }
}
