/*
 * Supplies composable UI as a plain two-argument function that takes a Composer and an Int of
 * change flags. A private classId, fixed by whichever public constructor is used, selects one of
 * three bodies: an EPG programme row, the login screen, or the mobile VOD detail view. The generic
 * fields target, state and extra hold different types for each variant, and invoke casts them back
 * according to classId.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.ui.login.LoginScreen
import app.zaldebex.player.ui.theme.OnAccent
import app.zaldebex.player.ui.vod.MobileVodDetail

class EpgScreenComposableLambda private constructor(
    private val classId: Int,
    val target: Any?,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val state: Any?,
    val extra: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * EPG row variant (classId 0). The focus state is stored in state and the title formatter in
     * extra.
     */
    constructor(
        program: EpgProgram,
        enabled: Boolean,
        onClick: () -> Unit,
        focused: MutableState<Boolean>,
        formatTitle: (String?) -> String
    ) : this(0, program, enabled, onClick, focused, formatTitle)

    /**
     * Login variant (classId 1). primaryAction is stored in onClick, secondaryAction in state and
     * value in extra. The enabled flag is passed through to LoginScreen unchanged.
     */
    constructor(
        onLogin: (String, String, String, String) -> Unit,
        primaryAction: () -> Unit,
        secondaryAction: () -> Unit,
        enabled: Boolean,
        value: Int?
    ) : this(1, onLogin, enabled, primaryAction, secondaryAction, value)

    /**
     * Movie detail variant (classId 2). onBack is stored in state and the FocusRequester in extra.
     */
    constructor(
        info: MovieInfo,
        enabled: Boolean,
        onClick: () -> Unit,
        onBack: () -> Unit,
        focusRequester: FocusRequester
    ) : this(2, info, enabled, onClick, onBack, focusRequester)

    /**
     * Every cast below relies on the field layout set by the matching constructor. If the
     * arguments do not match their variant, invoke fails with a ClassCastException.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (classId) {
            0 -> {
                val program = target as EpgProgram
                @Suppress("UNCHECKED_CAST")
                val focused = state as MutableState<Boolean>
                @Suppress("UNCHECKED_CAST")
                val formatTitle = extra as (String?) -> String
                val changed = changedArg as Int
                // This follows Compose's changed-flag convention. When the caller reports nothing
                // changed and the composer may skip, the row keeps its previous content instead of
                // rebuilding.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The incoming change flags are passed on unchanged, so the row body can skip
                    // under the same conditions.
                    runComposable(composer, changed) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This is a fixed 70dp column. The same formatEpgTime(program, false)
                            // text also starts the time range shown under the title.
                            Text(
                                text = formatEpgTime(program, false),
                                modifier = Modifier.width(70.dp),
                                color = if (focused.value) OnAccent else MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            // Weight 1f gives the title column all the width left over, which
                            // pushes the optional button to the end of the row.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = formatTitle(program.title),
                                    color = if (focused.value) OnAccent else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // The two formatEpgTime results, with false and then true, are
                                // joined by an en dash.
                                Text(
                                    text = formatEpgTime(program, false) + " \u2013 " + formatEpgTime(program, true),
                                    color = if (focused.value) OnAccent else MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                            // When enabled is false, the row shows times and title only and offers
                            // no play action.
                            if (enabled) {
                                Button(
                                    onClick = onClick,
                                    modifier = Modifier,
                                    contentPadding = PaddingValues(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 6.dp)
                                ) {
                                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onLogin = target as (String, String, String, String) -> Unit
                @Suppress("UNCHECKED_CAST")
                val secondaryAction = state as () -> Unit
                val value = extra as Int?
                // Force the call to recompose
                runComposable(composer, 1) {
                    LoginScreen(onLogin, onClick, secondaryAction, enabled, value)
                }
            }
            else -> {
                val info = target as MovieInfo
                @Suppress("UNCHECKED_CAST")
                val onBack = state as () -> Unit
                val focusRequester = extra as FocusRequester
                // Force the call to recompose
                runComposable(composer, 1) {
                    MobileVodDetail(info, enabled, onClick, onBack, focusRequester)
                }
            }
        }
        // Function2 must return a value, so Unit is returned for every variant.
        return Unit
    }

    // A composable lambda is compiled to a (Composer, Int) function, so it can be run with an explicit composer
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
