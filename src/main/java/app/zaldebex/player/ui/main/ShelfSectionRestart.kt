/*
 * Holds the arguments of one ShelfSection call and replays them through the composer it is invoked
 * with, so that section can run again on its own.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShelfSectionRestart(
  private val title: String,
  private val items: ArrayList<ShelfItem>,
  private val isMovie: Boolean,
  private val isFavoriteShelf: Boolean,
  private val hasFocus: Boolean,
  private val onItemClick: (Any?) -> Unit,
  private val changed: Int,
  private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
  public override fun invoke(p0: Composer?, p1: Int) {
    var composer = p0
    // Setting bit 1 forces ShelfSection to run again instead of skipping, while defaults passes
    // through unchanged.
    val upped = updateChangedFlags(changed or 1)
    // items is the same ArrayList reference captured at construction, so anything added to it
    // since then shows up in the rerun.
    ShelfSection(title, items, isMovie, isFavoriteShelf, hasFocus, onItemClick, composer, upped, defaults)
  }
}
