/*
 * Builds one-argument callbacks that write a converted input into a single Compose MutableState
 * chosen at construction, with the integer kind picking the conversion. Plain kinds store a cast
 * value, and focus kinds store a Boolean taken from FocusState. Filter kinds either store text
 * after cleaning it, or store it only when it passes a length-and-digit check and otherwise keep
 * the old value. Kind 2 alone only reads the state, treating it as a list of favourites, and
 * returns a Boolean; every other kind returns Unit. Each branch's cast throws ClassCastException
 * when the argument or stored value has another type.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/**
 * Setters of a state from an input (access, text, focus, digits); kind picks the conversion.
 */
class StateSetters(private val state: MutableState<Any?>, private val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(`p`: Any?): Any? {
    when (kind) {
      0 -> {
                                                state.value = `p` as LicenseAccess
                                            }
      1 -> {
                                                state.value = `p` as String
                                            }
      2 -> {
                                                val streamId = `p` as Int
                                                // any stops at the first match and returns false on
                                                // an empty list. For example, favourites with
                                                // streamIds 5 and 9 give true for 9 and false for 7.
                                                return (state.value as List<*>).any { (it as FavoriteChannel).streamId == streamId }
                                            }
      3 -> {
                                                state.value = `p` as TrialAccess
                                            }
      4 -> {
                                                state.value = `p` as Int
                                            }
      5 -> {
                                                // isFocused is true only when this node itself holds
                                                // focus, unlike hasFocus in kind 15.
                                                state.value = (`p` as FocusState).isFocused
                                            }
      6 -> {
                                                state.value = (`p` as FocusState).isFocused
                                            }
      7 -> {
                                                            state.value = (`p` as FocusState).isFocused
                                                        }
      8 -> {
                                                state.value = `p` as String
                                            }
      9 -> {
                                                val cleaned = `p` as String
                                                state.value = buildString {
                                                    // Letters, digits and whitespace are kept and
                                                    // punctuation and symbols dropped, then uppercase()
                                                    // applies locale-independent rules, so "ab-12 c!"
                                                    // becomes "AB12 C". isLetterOrDigit also keeps
                                                    // accented letters, so "é" is stored as "É".
                                                    for (ch in cleaned) if (ch.isLetterOrDigit() || ch.isWhitespace()) append(ch)
                                                }.uppercase()
                                            }
      10 -> {
                                                        state.value = `p` as String
                                                    }
      11 -> {
                                                        state.value = `p` as String
                                                    }
      12 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      13 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      14 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      15 -> {
                                                        // Focused or holding a focused child counts as focused.
                                                        state.value = (`p` as FocusState).hasFocus
                                                    }
      16 -> {
                                                        val cleaned = `p` as String
                                                        state.value = buildString {
                                                            for (ch in cleaned) if (ch.isLetterOrDigit() || ch.isWhitespace()) append(ch)
                                                        }.uppercase()
                                                    }
      17 -> {
                                                        state.value = `p` as String
                                                    }
      18 -> {
                                                        state.value = `p` as String
                                                    }
      19 -> {
                                                        val d = `p` as String
                                                        // The input is rejected whole, not truncated:
                                                        // "123456" is stored, but "1234567" or "12a" leaves
                                                        // the previous value. An empty string passes, since
                                                        // all() is true on no characters, so the field can
                                                        // be cleared. isDigit also accepts non-ASCII Unicode
                                                        // digits.
                                                        if (d.length <= 6 && d.all { c -> c.isDigit() }) state.value = d
                                                    }
      20 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      21 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      22 -> {
                                                        state.value = `p` as String
                                                    }
      23 -> {
                                                        state.value = `p` as String
                                                    }
      24 -> {
                                                        val d = `p` as String
                                                        // Same six-digit rule as kind 19.
                                                        if (d.length <= 6 && d.all { c -> c.isDigit() }) state.value = d
                                                    }
      25 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      26 -> {
                                                        state.value = (`p` as FocusState).isFocused
                                                    }
      27 -> {
                                                        val v = `p` as String
                                                        // The same rule with a limit of four digits: "0427"
                                                        // is stored and "04275" is ignored.
                                                        if (v.length <= 4 && v.all { it.isDigit() }) state.value = v
                                                    }
      28 -> {
                                                        val v = `p` as String
                                                        if (v.length <= 4 && v.all { it.isDigit() }) state.value = v
                                                    }
      else -> {
                                            // The element type is not checked here; only the List
                                            // itself is cast.
                                            state.value = `p` as List<*>
                                        }
    }
    // Returning Unit satisfies Function1<Any?, Any?> for every kind that only writes the state.
    return Unit
  }
}
