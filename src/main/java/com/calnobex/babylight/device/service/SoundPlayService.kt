/*
 * Bound service holding a MediaPlayer for sound playback. Every bind returns the same LocalBinder,
 * which has no members, and onDestroy releases the player and sets it to null.
 */
package com.calnobex.babylight.device.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

class SoundPlayService : Service() {
    private val binder = LocalBinder()
     var player:MediaPlayer?=MediaPlayer()

    override fun onBind(intent: Intent): IBinder {
      return  binder
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    inner class LocalBinder : Binder()

    companion object
}
