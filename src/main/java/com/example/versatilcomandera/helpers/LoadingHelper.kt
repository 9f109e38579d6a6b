package com.example.versatilcomandera.helpers

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import com.example.versatilcomandera.R

/**
 * showLoading and hideLoading must be paired. FLAG_NOT_TOUCHABLE blocks every touch on the whole
 * window, not only the overlay, until hideLoading clears it.
 */
object LoadingHelper {

    fun showLoading(activity: Activity, overlay: View, logo: View) {
        // 1. Mostrar la capa de carga
        overlay.visibility = View.VISIBLE

        // 2. Bloquear la interacción con la interfaz subyacente
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        // 3. Cargar la animación desde el archivo XML 'rotate_loading.xml'
        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_loading)

        // 4. Iniciar la animación
        logo.startAnimation(rotateAnimation)
    }

    // --- Función para Ocultar el Loading ---
    fun hideLoading(activity: Activity, overlay: View, logo: View) {
        // 1. Detener la animación
        logo.clearAnimation()

        // 2. Ocultar la capa de carga
        overlay.visibility = View.GONE

        // 3. Desbloquear la interfaz de usuario
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
