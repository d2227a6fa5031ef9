package app.zaldebex.player.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.uhdplus.mob.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

data class LicenseAccess(val isActive: Boolean)

data class TrialAccess(val isActive: Boolean, val remainingDays: Int)

data class DeviceIdentity(val deviceKey: String)

/** The key that identifies this device to the activation server. */
@SuppressLint("HardwareIds")
fun readDeviceIdentity(context: Context): DeviceIdentity {
    val prefs = context.getSharedPreferences("activation", Context.MODE_PRIVATE)
    val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        ?: prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    return DeviceIdentity(id.filter { it.isLetterOrDigit() }.uppercase().take(16))
}

/**
 * Trial and licence are both granted by the activation server (R.string.activation_server) from
 * the device key and, for the licence, the activation code. No answer means no access.
 */
class ActivationManager(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("activation", Context.MODE_PRIVATE)
    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build()
    val deviceKey: String = readDeviceIdentity(appContext).deviceKey
    /** Set when a later check finds neither access active: the app shows the activation screen. */
    val activationRequested = kotlinx.coroutines.flow.MutableStateFlow(false)

    suspend fun showActivation() {
        activationRequested.value = true
    }

    suspend fun ensureTrial(): TrialAccess {
        val answer = ask("trial", null)
        return TrialAccess(answer?.optBoolean("active") == true, answer?.optInt("remainingDays") ?: 0)
    }

    suspend fun ensureLicense(): LicenseAccess =
        LicenseAccess(prefs.getString("code", null)?.let { ask("license", it)?.optBoolean("active") } == true)

    /** Asks the server to activate this device with [code]; the code is kept once it is accepted. */
    suspend fun activate(code: String): LicenseAccess {
        val access = LicenseAccess(ask("license", code)?.optBoolean("active") == true)
        if (access.isActive) prefs.edit().putString("code", code).apply()
        return access
    }

    private suspend fun ask(path: String, code: String?): JSONObject? = withContext(Dispatchers.IO) {
        runCatching {
            val url = appContext.getString(R.string.activation_server).toHttpUrl().newBuilder()
                .addPathSegment(path).addQueryParameter("device", deviceKey)
                .apply { if (code != null) addQueryParameter("code", code) }.build()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) JSONObject(response.body!!.string()) else null
            }
        }.getOrNull()
    }
}
