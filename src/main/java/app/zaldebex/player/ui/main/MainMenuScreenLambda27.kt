/*
 * Acts as a one-argument function whose classId selects the work. Class 0 tracks which item holds
 * focus in a shared MutableState<Int>. Every other class passes value, target as a String and the
 * argument as an SQLiteConnection to a PlaylistDao_Impl helper and returns its result.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import app.zaldebex.player.data.local.PlaylistDao_Impl

class MainMenuScreenLambda27(
  private val value: Int,
  private val classId: Int,
  private val target: Any?,
) : Function1<Any?, Any?> {

  /**
   * Builds class 3, with the text stored as target.
   */
  constructor(text: String, value: Int) : this(value, 3, text)

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(p0: Any?): Any? {
    when (classId) {
      0 -> {
        val focusedIndex = target as MutableState<Int>
        // Gaining focus stores this item's index, and losing focus clears the index only if this
        // item still owns it: with state 4, item 4 losing focus sets -1, while item 2 losing focus
        // leaves 4.
        if (p0 as Boolean) {
          focusedIndex.value = value
        } else if (focusedIndex.value == value) {
          // -1 clears the focused index
          focusedIndex.value = -1
        }
        return Unit
      }
      1 -> return PlaylistDao_Impl.`$r8$lambda$rrzoYKU6rsvMyuv11RmOW3yV_54`(value, target as String, p0 as SQLiteConnection)
      2 -> return PlaylistDao_Impl.`$r8$lambda$PQOvys2MzJp2_5nZwYHyf2mFO08`(value, target as String, p0 as SQLiteConnection)
      3 -> return PlaylistDao_Impl.`$r8$lambda$DNnO9V_2kvqcxuGavP_OFGi3pB4`(value, target as String, p0 as SQLiteConnection)
      4 -> return PlaylistDao_Impl.`$r8$lambda$FJGZiDa2Bzd1eHBKiuDaSdMYMGs`(value, target as String, p0 as SQLiteConnection)
      else -> return PlaylistDao_Impl.`$r8$lambda$paqvGJ2aap2_DcuF5BPIQgucu_s`(value, target as String, p0 as SQLiteConnection)
    }
  }
}
