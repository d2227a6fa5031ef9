package app.zaldebex.player.utils

import android.app.Application
import java.io.File

/** Diagnostic report: an uncaught exception is written to files/diagnostic-report.txt. */
object DiagnosticReporter {
    @JvmStatic
    fun install(app: Application) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching {
                File(app.filesDir, "diagnostic-report.txt")
                    .writeText("${System.currentTimeMillis()} ${thread.name}\n${error.stackTraceToString()}")
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
