/*
 * Runs a focus request as a two-argument suspend lambda: any classId other than 0 asks the
 * captured FocusRequester for focus, and id 0 does nothing. create collapses the id to 0 or 1 and
 * builds a new instance around the same requester. invoke runs create and then invokeSuspend in
 * the same call and always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.zaldebex.player

import androidx.compose.ui.focus.FocusRequester
import androidx.room.util.requestFocusSafely
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class DownloadFocusEffect(
    val downloadFocus: FocusRequester,
    completion: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failed result, so focus is never requested after a failure.
        result.getOrThrow()
        when (classId) {
            0 -> {}
            // Moves focus to the download entry
            else -> downloadFocus.requestFocusSafely()
        }
        return Unit
    }

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        // The scope argument is ignored; only the requester and the normalised id carry over.
        return DownloadFocusEffect(
            downloadFocus,
            completion as Continuation<Any?>,
            if (classId == 0) 0 else 1
        )
    }

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>
    ): Any? {
        (create(p1, p2) as DownloadFocusEffect).invokeSuspend(
            Result.success(Unit)
        )
        return Unit
    }
}
