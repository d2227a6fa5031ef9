package app.zaldebex.player.ui.vod

import app.zaldebex.player.utils.DiagnosticReporter

/**
 * 按 [classId] 分派的无参 lambda：0 什么也不做并返回 [Unit]，
 * 其余交给 [DiagnosticReporter] 的 client 初始化。
 */
class VodScreenDelegateAction(
    private val classId: Int,
) : () -> Any? {
    /**
     * Any classId other than 0, including negative values, creates a diagnostic client.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Unit
        else -> DiagnosticReporter.createClient()
    }
}
