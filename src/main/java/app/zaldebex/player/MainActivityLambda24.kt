/*
 * A two-argument callback whose body is chosen by classId and which closes over two captured
 * values, firstValue and secondValue, each cast to whatever its branch expects. Most branches
 * treat the invoke arguments as a Compose composer and change flags and render a piece of UI
 * through the private compose helper: buttons, EPG details, a pill, a channel row, season tabs,
 * subtitle rows or a track view. Branch 1 instead takes a category name and an item position and
 * launches a background move on the view model. Every branch trusts the caller to pair the id with
 * matching captured values.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.Season
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.`MainViewModel$moveCategory$1`
import app.zaldebex.player.ui.channels.LandscapePill
import app.zaldebex.player.ui.channels.readableEpgText
import app.zaldebex.player.ui.main.MobileTopChannelsRow
import app.zaldebex.player.ui.player.PlayerScreenLambda20
import app.zaldebex.player.ui.player.`_lambda$_1741020010`
import app.zaldebex.player.ui.player.`_lambda$_1942835715`
import app.zaldebex.player.ui.series.`SeriesDetailScreen$lambda$8`
import app.zaldebex.player.ui.settings.SubtitleSettingsRows
import app.zaldebex.player.ui.theme.OnAccent
import app.zaldebex.player.utils.RelayAccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Suppressed because each branch casts the captured Any? values to concrete, often generic, types.
 */
@Suppress("UNCHECKED_CAST")
class MainActivityLambda24(val firstValue: Any?, val classId: Int, val secondValue: Any?) : (Any?, Any?) -> Unit {

    /**
     * Drops the leading Int and reorders the arguments: (ignored, classId, first, second) becomes
     * (first, classId, second).
     */
    constructor(ignored: Int, classId: Int, firstValue: Any?, secondValue: Any?) : this(firstValue, classId, secondValue)

    // Dispatches to the lambda body selected by classId.
    override fun invoke(firstArg: Any?, secondArg: Any?) {
        // A captured value of the wrong type makes the branch's cast throw ClassCastException when
        // invoked.
        when (classId) {
            0 -> compose(firstArg, secondArg) {
                val model = firstValue as MainViewModel
                val intValue = (secondValue as State<Int?>).value
                // The button is composed only while the observed Int is null; once the state gets
                // a value, the next recomposition removes it.
                if (intValue == null) {
                    // Keyed on the model, so the same click handler is reused across
                    // recompositions until a different view model is passed.
                    TextButton(
                        onClick = remember(model) { MainActivityLambda20(model, 6) },
                        content = `ComposableSingletons$MainActivityKt`.`lambda$1663180030`
                    )
                }
            }
            1 -> {
                // The state must hold a non-null String here; a null value makes this cast throw
                // before anything is launched.
                val str = (secondValue as MutableState<String?>).value as String
                val vm = firstValue as MainViewModel
                val pid = vm.currentPlaylistId.value
                val collectionName = firstArg as String
                val itemId = secondArg as Int
                // Without a current playlist id the move is silently skipped.
                if (pid != null) {
                    // The coroutine runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled if the view model is cleared.
                    vm.viewModelScope.launch(
                        Dispatchers.IO,
                        block = `MainViewModel$moveCategory$1`(vm, pid, str, itemId, collectionName, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
            }
            2 -> compose(firstArg, secondArg) {
                val text = firstValue as String
                val isSelected = secondValue as MutableState<Boolean>
                // The accent-contrast colour is used only while the shared selection flag is true;
                // otherwise the theme's onSurface applies.
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                    color = if (isSelected.value) OnAccent else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall
                )
            }
            3 -> compose(firstArg, secondArg) {
                val textTransform = secondValue as Function1<String?, String>

                val epgProgram = firstValue as EpgProgram?

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The captured transform is handed to readableEpgText; whenever the resulting
                    // text is blank, a fixed French placeholder title is shown instead.
                    val textOrEmpty = readableEpgText(epgProgram?.title, textTransform)

                    val titleText = textOrEmpty.isBlank().let {
                        if (it) "Programme non disponible" else textOrEmpty
                    }

                    Text(
                        text = titleText,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )

                    // Example: start "20:00" with a null end gives "20:00 – ". A null program
                    // gives "", so the time line renders empty.
                    val timeText = epgProgram?.let { program ->
                        val start = program.start ?: ""
                        val end = program.end ?: ""
                        "$start – $end"
                    } ?: ""

                    Text(
                        text = timeText,
                        color = MaterialTheme.colorScheme.primary
                    )

                    val descriptionText = readableEpgText(epgProgram?.description, textTransform)

                    // Same blank check as the title, with a French "no description" sentence as
                    // the fallback.
                    val descriptionFallback = if (descriptionText.isBlank()) "Aucune description disponible pour ce programme." else descriptionText

                    Text(
                        text = descriptionFallback,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            4 -> compose(firstArg, secondArg) {
                val onClick = secondValue as () -> Unit
                val text = firstValue as String
                LandscapePill(text, onClick)
            }
            5 -> compose(firstArg, secondArg) {
                val onPlay = secondValue as Function1<Any, Unit>
                val favorites = firstValue as List<Any>
                MobileTopChannelsRow(favorites, onPlay)
            }
            6 -> compose(firstArg, secondArg) {
                val selectedSub = secondValue as MutableIntState
                val showSubtitles = firstValue as MutableState<Boolean>
                TextButton(
                    onClick = remember { PlayerScreenLambda20(4, selectedSub, showSubtitles) },
                    content = `_lambda$_1942835715`
                )
            }
            7 -> compose(firstArg, secondArg) {
                val focusRequester = secondValue as FocusRequester
                val onPick = firstValue as () -> Unit
                // Keyed on Unit, the effect runs once when this content enters composition, not on
                // every recomposition. It starts after the composition is applied, so the
                // requester is already attached to the button by then.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
                TextButton(
                    onClick = onPick,
                    modifier = Modifier.focusRequester(focusRequester),
                    content = `_lambda$_1741020010`
                )
            }
            8 -> compose(firstArg, secondArg) {
                val selectedSeason = secondValue as MutableState<Int?>
                val seasons = firstValue as List<Season>
                // One Tab per season, in list order; an empty list renders no tabs.
                for (season in seasons) {
                    val current = `SeriesDetailScreen$lambda$8`(selectedSeason)
                    val seasonNumber = season.seasonNumber
                    // A tab is selected only when its number is non-null and equals the current
                    // selection. For example, with seasons 1 and 2 and selection 2, only the
                    // second tab is selected; a season with a null number is never selected and
                    // its label reads "null".
                    val res = seasonNumber != null && current == seasonNumber
                    Tab(
                        selected = res,
                        onClick = remember(selectedSeason, season) { MainActivityLambda38(season, 10, selectedSeason) },
                        text = {
                            Text(text = season.seasonNumber.toString())
                        }
                    )
                }
            }
            9 -> compose(firstArg, secondArg) {
                SubtitleSettingsRows(
                    firstValue as String,
                    secondValue as Function1<Any, Unit>
                )
            }
            else -> compose(firstArg, secondArg) {
                // Reached for classId 10 and any other unmatched id; the captured context is
                // passed to Track on the captured RelayAccess.
                val context = secondValue as Context
                val access = firstValue as RelayAccess
                access.Track(context)
            }
        }
    }

    // Runs a composable body with the composer and change flags that the caller passed to invoke.
    private fun compose(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
