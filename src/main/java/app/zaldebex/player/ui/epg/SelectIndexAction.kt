/*
 * Calls callback with the stored value when invoked; every variant branch passes the same value,
 * so variant does not change the result.
 */
package app.zaldebex.player.ui.epg

/**
 * Passes [value] to [callback].
 */
class SelectIndexAction(
    val callback: Function1<Int, Any?>,
    val value: Int,
    val variant: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (variant) {
            0 -> callback.invoke(value)
            1 -> callback.invoke(value)
            2 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }
}
