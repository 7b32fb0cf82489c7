package com.calnobex.babylight.intelnet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.device2.NetworkPing
import app.network.NetworkStateListener

/**
 * Registered by MainActivity for CONNECTIVITY_CHANGE: each change pings the network, and
 * NetworkStateListener posts the result as a ToggleState.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The intent is not inspected. Every broadcast starts a new ping, so several quick changes
        // start several pings.
        NetworkPing.pingAsync(NetworkStateListener(this), 3000)
    }
}
