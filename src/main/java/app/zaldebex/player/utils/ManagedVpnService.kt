package app.zaldebex.player.utils

import android.net.VpnService

/** The managed VPN; [running] tells the player whether it is up (PlayerLifecycleObserver). */
class ManagedVpnService : VpnService() {
    companion object {
        @Volatile
        var running = false
    }

    override fun onCreate() {
        super.onCreate()
        running = true
    }

    override fun onRevoke() {
        VpnCurfew.close()
        super.onRevoke()
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }
}
