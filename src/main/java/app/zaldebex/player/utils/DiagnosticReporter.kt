/*
 * Collects small diagnostic helpers. Player openings and closings are written to the Android log.
 * A shared OkHttp client is built with a 15-second connect timeout and a 30-second read timeout.
 * install chains a crash handler that overwrites a single report file with the time, thread name
 * and stack trace, then hands the crash to whatever handler was installed before.
 */
package app.zaldebex.player.utils

import android.app.Application
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** Diagnostic report: an uncaught exception is written to files/diagnostic-report.txt. */
object DiagnosticReporter {
    enum class Engine { EXO, SYSTEM }
    enum class Event { OPENING, CLOSED }

    /** Logs a player opening or closing. */
    fun event(engine: Engine, event: Event) {
        Log.i("DiagnosticReporter", "$engine $event")
    }

    /** HTTP client of the playback relay. */
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun install(app: Application) {
        // Captured before replacement so the crash still reaches the earlier handler, which
        // normally ends the process.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching {
                // writeText replaces the file, so only the most recent crash is kept. A failing
                // write is swallowed by runCatching so the chain continues.
                File(app.filesDir, "diagnostic-report.txt")
                    .writeText("${System.currentTimeMillis()} ${thread.name}\n${error.stackTraceToString()}")
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
