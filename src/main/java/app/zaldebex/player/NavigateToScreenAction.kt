/*
 * A no-argument callback that passes its captured screen to the navigation handler; every id makes
 * that same call.
 */
package app.zaldebex.player

class NavigateToScreenAction(
  val `$onNavigate`: Function1<Screen, Unit>,
  val `$screen`: Screen,
  val `$id`: Int,
) : Function0<Unit> {
  override operator fun invoke() {
    when (`$id`) {
      0 -> {
        `$onNavigate`(`$screen`)
      }
      else -> {
        `$onNavigate`(`$screen`)
      }
    }
  }
}
