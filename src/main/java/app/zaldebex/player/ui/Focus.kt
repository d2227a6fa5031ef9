package app.zaldebex.player.ui

import androidx.compose.ui.focus.FocusRequester

/** Requests focus, ignoring a requester that is not attached to any node yet. */
fun FocusRequester.requestFocusSafely(): Boolean = runCatching { requestFocus() }.isSuccess

@JvmName("requestFocusSafelyOf")
fun requestFocusSafely(requester: FocusRequester): Boolean = requester.requestFocusSafely()
