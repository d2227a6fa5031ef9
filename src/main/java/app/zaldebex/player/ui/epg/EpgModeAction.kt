package app.zaldebex.player.ui.epg

/**
 * Passes a fixed filter or seek value to [callback]; [variant] selects the value.
 */
class EpgModeAction(
    val variant: Int,
    val callback: Function1<Any?, Any?>,
) : Function0<Unit> {

    override fun invoke() {
        // Variants 3 and 4 pass ±10000 as Long. Any variant above 4 passes null.
        when (variant) {
            0 -> callback.invoke("scheduled")
            1 -> callback.invoke("archived")
            2 -> callback.invoke("all")
            3 -> callback.invoke(-10000L)
            4 -> callback.invoke(10000L)
            else -> callback.invoke(null)
        }
    }
}
