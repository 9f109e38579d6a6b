/*
 * Styles the status and navigation bars according to the current orientation. In landscape, the
 * bars are hidden and transparent and content draws edge to edge. In portrait, the bars are shown
 * with a white status bar, an app-colored navigation bar and dark icons. A null window is ignored.
 */
package com.example.versatilcomandera.helpers

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.example.versatilcomandera.R

object SystemBarsHelper {
    fun applyWhiteSystemBars(window: Window?) {
        if (window == null) return

        val isLandscape = window.decorView.resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE

        val insetsController = WindowInsetsControllerCompat(window, window.decorView)

        if (isLandscape) {
            // Horizontal: pantalla completa, barras ocultas y transparentes
            WindowCompat.setDecorFitsSystemWindows(window, false)

            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // Hidden bars come back briefly when the user swipes from a screen edge, then hide
            // again.
            insetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // Vertical: barras visibles
            WindowCompat.setDecorFitsSystemWindows(window, true)

            // Status bar blanca, iconos oscuros
            val appBackground =
                ContextCompat.getColor(window.decorView.context, R.color.backGroundTodalaAPP)

            window.statusBarColor = Color.WHITE
            window.navigationBarColor = appBackground


            insetsController.show(WindowInsetsCompat.Type.systemBars())
            // Light appearance draws dark status-bar icons, which keeps them visible on the white
            // background.
            insetsController.isAppearanceLightStatusBars = true

            // The light navigation-bar setting is only applied on Android O and newer, so older
            // versions keep their default navigation icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                insetsController.isAppearanceLightNavigationBars = true
            }
        }
    }
}
