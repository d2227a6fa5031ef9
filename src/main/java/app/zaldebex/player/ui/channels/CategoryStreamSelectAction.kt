/*
 * Turns a picked item into selection state for the channel screens, with the kind of item chosen
 * by classId. Categories (ids 0 and 2) store their categoryId in selectedId, clear the selected
 * stream and are passed to the callback. Streams (id 1 and any other value) store their streamId
 * and go through selectChannel, which passes a stream on only when it differs from the one already
 * held in selection. The two constructors fill the same fields and differ only in parameter order.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream

class CategoryStreamSelectAction : (Any?) -> Any {
    /**
     * 0 and 2 read the argument as Category, while 1 and every other number read it as LiveStream,
     * and an argument of the wrong kind fails the cast.
     */
    private val classId: Int
    private val selectedId: MutableState<Any?>
    private val callback: (Any?) -> Unit
    private val selection: MutableState<Any?>

    constructor(
        selectedId: MutableState<Any?>,
        callback: (Any?) -> Unit,
        selection: MutableState<Any?>,
        classId: Int
    ) {
        this.classId = classId
        this.selectedId = selectedId
        this.callback = callback
        this.selection = selection
    }

    constructor(
        callback: (Any?) -> Unit,
        selectedId: MutableState<Any?>,
        selection: MutableState<Any?>,
        classId: Int
    ) {
        this.classId = classId
        this.callback = callback
        this.selectedId = selectedId
        this.selection = selection
    }

    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val category = p1 as Category
                selectedId.value = category.categoryId
                // Clearing the stream here lets the next stream pick pass the same-id check in
                // selectChannel.
                selection.value = null
                callback(category)
            }
            1 -> {
                val stream = p1 as LiveStream
                selectedId.value = stream.streamId
                selectChannel(callback, selection, stream)
            }
            2 -> {
                val category = p1 as Category
                selectedId.value = category.categoryId
                selection.value = null
                callback(category)
            }
            else -> {
                val stream = p1 as LiveStream
                selectedId.value = stream.streamId
                selectChannel(callback, selection, stream)
            }
        }
        return Unit
    }
}

/** ChannelScreen's selectChannel: a repeated select of the same stream id stops here. */
private fun selectChannel(callback: (Any?) -> Unit, selection: MutableState<Any?>, stream: LiveStream) {
    // With stream 7 held and stream 7 picked again, nothing changes; with null held, the safe call
    // yields null, so the new stream is stored and passed on.
    if ((selection.value as? LiveStream)?.streamId == stream.streamId) return
    selection.value = stream
    callback(stream)
}
