package app.zaldebex.player.ui.vod

/**
 * 按 [classId] 分派的无参 lambda：什么也不做并返回 [Unit]。
 */
class VodScreenDelegateAction(
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? = Unit
}
