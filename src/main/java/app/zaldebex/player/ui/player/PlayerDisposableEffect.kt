/*
 * Supplies the body of two disposable effects around an ExoPlayer; the constructor fixes a
 * selector and stores either a lifecycle owner or a position state in the shared anchor slot.
 * Selector 0 keeps a lifecycle observer attached for as long as the effect lives, and selector 1
 * logs an opening event and returns a release object as the disposal result.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.utils.DiagnosticReporter
import kotlin.jvm.internal.Ref

/**
 * Disposable effect shared by two callers; [classId] selects which one runs.
 */
class PlayerDisposableEffect private constructor(
    private val classId: Int,
    private val anchor: Any,
    private val isLive: Boolean,
    private val onSave: (Long, Long) -> Unit,
    private val player: ExoPlayer
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    public constructor(
        owner: LifecycleOwner,
        isLive: Boolean,
        onSave: (Long, Long) -> Unit,
        player: ExoPlayer
    ) : this(0, owner, isLive, onSave, player)

    public constructor(
        isLive: Boolean,
        player: ExoPlayer,
        onSave: (Long, Long) -> Unit,
        positionState: MutableLongState
    ) : this(1, positionState, isLive, onSave, player)

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (classId) {
            0 -> {
                val owner = anchor as LifecycleOwner
                // A fresh flag is created each time the effect starts, so the observer's state
                // does not carry over between attachments.
                val lifecycleFlag = Ref.BooleanRef()
                val observer = PlayerLifecycleObserver(isLive, onSave, player, lifecycleFlag)
                owner.lifecycle.addObserver(observer)
                // Removing the observer on dispose stops the lifecycle from calling it after the
                // effect has left composition.
                return scope.onDispose { owner.lifecycle.removeObserver(observer) }
            }
            else -> {
                DiagnosticReporter.event(DiagnosticReporter.Engine.EXO, DiagnosticReporter.Event.OPENING)
                return PlayerReleaseDisposable(
                    isLive,
                    player,
                    onSave,
                    anchor as MutableLongState
                )
            }
        }
    }
}
