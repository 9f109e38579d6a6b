/*
 * Configuration menu screen that inflates its view binding, hides the action bar and applies white
 * system bars. It then wires a back button to the back dispatcher and a license card that opens
 * the Root screen.
 */
package com.example.versatilcomandera

import android.os.Bundle

import com.example.versatilcomandera.databinding.ActivityMenuConfiguracionBinding
import com.example.versatilcomandera.helpers.SystemBarsHelper

class MenuConfiguracion : BaseActivity() {

    private lateinit var binding: ActivityMenuConfiguracionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuConfiguracionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Establecer colores fill para status bar y navigation bar
        SystemBarsHelper.applyWhiteSystemBars(window)

        binding.btnSalirLicencia.setOnClickListener {
            // Going through the dispatcher lets any registered back callbacks run before the
            // default behaviour finishes the activity.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.cardLicencia.setOnClickListener {
            // Navegación a la pantalla Root
            val intent = android.content.Intent(this, Root::class.java)
            startActivity(intent)
        }
    }
}
