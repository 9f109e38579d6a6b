package com.example.versatilcomandera

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.lifecycle.lifecycleScope

import com.example.versatilcomandera.databinding.ActivityVersionSqlserverBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.VersionAppManager
import com.example.versatilcomandera.helpers.SystemBarsHelper
import com.example.versatilcomandera.modal.BDExitoDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VersionSQLSERVER : BaseActivity() {

    private lateinit var binding: ActivityVersionSqlserverBinding
    private lateinit var dbExterna: DBExterna
    private lateinit var dbHelper: DBHelper
    private lateinit var versionAppManager: VersionAppManager
    private var VER = ""
    private var rotationAnimation: RotateAnimation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVersionSqlserverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Establecer colores fill para status bar y navigation bar
        SystemBarsHelper.applyWhiteSystemBars(window)

        dbHelper = DBHelper(this)
        versionAppManager = VersionAppManager(dbHelper)
        dbExterna = DBExterna(this)

        // Mostrar overlay de carga durante todo el proceso de sincronización
        showLoadingOverlay(true)

        // Mostrar diálogo después de completar la sincronización
        lifecycleScope.launch {
            // The outer finally runs whether the fetch succeeds, returns nothing or throws. If
            // lifecycleScope is cancelled on destroy, delay throws and the overlay and dialog
            // steps are skipped.
            try {
                // Any exception from the fetch or the registration is caught here, so the outer
                // block still reaches the dialog.
                try {
                    val data = dbExterna.getVersion(this@VersionSQLSERVER)
                    Log.e("versionGuarda2", "la version es $data")
                    // An empty result leaves VER as "" and registers nothing.
                    if (data.isEmpty()) {
                        Log.e("versionVacia", "la version es $data vacia")
                    } else {
                        // All returned versions are stored as one space-separated value, e.g. rows
                        // "1.2" and "1.3" become "1.2 1.3".
                        VER = data.joinToString(" ") { it.version.orEmpty() }
                        Log.e("versionGuarda", "la version es $VER")
                            versionAppManager.registerVersionApp(VER)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread {

                    }
                }
            } finally {
                // Esperar 4 segundos después de completar la sincronización
                delay(4000)
                // Ocultar overlay de carga antes de mostrar el diálogo
                hideLoadingOverlay()
                // Mostrar diálogo después de completar la sincronización (independientemente del resultado)
                runOnUiThread {
                    val dialogFragment = BDExitoDialog.newInstance("CONFIGURACIÓN GUARDADA")
                    dialogFragment.show(supportFragmentManager, "custom_dialog")
                }
            }
        }
    }

    /**
     * Muestra u oculta el overlay de carga con animación
     */
    private fun showLoadingOverlay(show: Boolean) {
        if (show) {
            binding.loadingOverlay.visibility = View.VISIBLE
            startRotationAnimation()
        } else {
            stopRotationAnimation()
            binding.loadingOverlay.visibility = View.GONE
        }
    }

    /**
     * Oculta el overlay de carga
     */
    private fun hideLoadingOverlay() {
        showLoadingOverlay(false)
    }

    /**
     * Inicia la animación de rotación continua para el logo de carga
     */
    private fun startRotationAnimation() {
        // The pivot is 0.5 of the view's own width and height, so the logo spins about its centre.
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000 // 1 segundo por rotación completa
            // The animation repeats until stopRotationAnimation clears it.
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        binding.ivLoadingLogo.startAnimation(rotateAnimation)
        rotationAnimation = rotateAnimation
    }

    /**
     * Detiene la animación de rotación
     */
    private fun stopRotationAnimation() {
        // The null check makes stopping idempotent. onDestroy reaches this twice, directly and
        // through hideLoadingOverlay.
        rotationAnimation?.let {
            binding.ivLoadingLogo.clearAnimation()
            rotationAnimation = null
        }
    }

    override fun onDestroy() {
        // The overlay is hidden even if the coroutine never reached its finally block.
        super.onDestroy()
        // Asegurarse de detener la animación si la activity se destruye
        stopRotationAnimation()
        hideLoadingOverlay()
    }
}
