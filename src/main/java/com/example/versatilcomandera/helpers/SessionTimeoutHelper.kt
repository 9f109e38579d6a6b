/*
 * Returns the user to the Login screen once a timeout passes without a restart, using one delayed
 * runnable posted on a main-thread Handler. startSessionTimer and userInteracted restart the
 * countdown, and stopSessionTimer cancels it.
 */
package com.example.versatilcomandera.helpers

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.example.versatilcomandera.Login

class SessionTimeoutHelper(
    private val activity: Activity,
    private val timeoutMillis: Long = 60 * 60 * 1000 // 1h default
) {
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable {
        val intent = Intent(activity, Login::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
    }

    fun startSessionTimer() {
        // Removing the pending post first keeps at most one queued, so each call restarts the full
        // timeout instead of stacking timers.
        stopSessionTimer()
        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }

    fun stopSessionTimer() {
        handler.removeCallbacks(timeoutRunnable)
    }

    // Opcional: llama este método cada vez que el usuario interactúe
    fun userInteracted() {
        startSessionTimer()
    }
}
