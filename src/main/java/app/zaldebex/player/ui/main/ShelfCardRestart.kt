/*
 * Calls ShelfCard again with the arguments captured at construction whenever it is invoked with a
 * Composer, which may be null.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

class ShelfCardRestart(
  private val item: ShelfItem,
  private val isFocused: Boolean,
  private val isMovie: Boolean,
  private val isFavoriteShelf: Boolean,
  private val hasFocus: Boolean,
  private val focusRequester: FocusRequester?,
  private val onFocusChange: (Any?) -> Unit,
  private val onClick: () -> Unit,
  private val changed: Int,
  private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
  public override fun invoke(p0: Composer?, p1: Int) {
    var composer = p0
    // The captured changed flags get bit 0 set, e.g. 0 becomes 1, before updateChangedFlags;
    // defaults passes through as it is.
    val upped = updateChangedFlags(changed or 1)
    ShelfCard(item, isFocused, isMovie, isFavoriteShelf, hasFocus, focusRequester, onFocusChange, onClick, composer, upped, defaults)
  }
}
