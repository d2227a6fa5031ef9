package app.zaldebex.player.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.uhdplus.mob.R
import app.zaldebex.player.BuildConfig
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** A newer build of the app, as the update server describes it. */
data class ZaldebexRelease(val versionName: String, val versionCode: Int, val apkUrl: String)

/** Asks the update server ([server], R.string.update_server unless given) for the newest release. */
class UpdateManager(context: Context, private val server: String = context.getString(R.string.update_server)) {
    private val appContext = context.applicationContext
    private val client = OkHttpClient()
    val updateError = MutableStateFlow<String?>(null)

    /** The newest release when it is newer than this build, else null. */
    fun checkForUpdates(): ZaldebexRelease? {
        val request = Request.Builder().url(server + "latest.json").build()
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val json = JSONObject(response.body!!.string())
            ZaldebexRelease(json.getString("versionName"), json.getInt("versionCode"), json.getString("apkUrl"))
                .takeIf { it.versionCode > BuildConfig.VERSION_CODE }
        }
    }

    /** Hands the release's APK to the system, which downloads and installs it. */
    fun downloadAndInstall(release: ZaldebexRelease) {
        runCatching {
            appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(release.apkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.onFailure { updateError.value = it.message ?: "Téléchargement impossible" }
    }

    fun clearUpdateError() {
        updateError.value = null
    }
}

/** Emits when the managed VPN is taken away, so the app closes its screens. */
object VpnCurfew {
    private val events = kotlinx.coroutines.flow.MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val closing: kotlinx.coroutines.flow.Flow<Unit> = events

    fun close() {
        events.tryEmit(Unit)
    }
}
