/*
 * Applies the choice of one track within a track group to the ExoPlayer, then sets state to false.
 * Both branches copy the current parameters, add an override for the group and write the result
 * back. The second branch also re-enables text tracks first.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.google.common.collect.ImmutableList

internal class TrackOverrideSelection(
    private val player: ExoPlayer,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : (Tracks.Group, Int) -> Unit {

    override fun invoke(trackGroup: Tracks.Group, trackIndex: Int) {
        when (classId) {
            0 -> {
                // Starting from buildUpon keeps every other selection setting unchanged, such as
                // overrides for other track types.
                val paramBuilder = player.trackSelectionParameters
                    .buildUpon()

                // setOverrideForType drops any existing override of the same track type, so only
                // this group and this one trackIndex stay forced for that type.
                paramBuilder.setOverrideForType(
                    TrackSelectionOverride(
                        trackGroup.mediaTrackGroup,
                        ImmutableList.of(trackIndex)
                    )
                )
                player.trackSelectionParameters = paramBuilder.build()

                state.value = false
            }
            else -> {
                // Text tracks are re-enabled first. Without this, a picked subtitle track
                // would stay hidden if text was disabled.
                val paramBuilder = player.trackSelectionParameters
                    .buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)

                paramBuilder.setOverrideForType(
                    TrackSelectionOverride(
                        trackGroup.mediaTrackGroup,
                        ImmutableList.of(trackIndex)
                    )
                )
                player.trackSelectionParameters = paramBuilder.build()
                state.value = false
            }
        }
    }
}
