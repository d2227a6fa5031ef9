package app.zaldebex.player.utils

import android.content.Context
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/** TLS settings of the app's HTTP clients: providers' servers often still speak old TLS versions. */
object SecureConnection {
    @Volatile
    var available = true

    @JvmStatic
    fun withLegacyZaldebexTrust(builder: OkHttpClient.Builder, context: Context): OkHttpClient.Builder =
        builder.connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
}
