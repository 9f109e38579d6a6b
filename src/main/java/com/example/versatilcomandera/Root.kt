/*
 * Password gate in front of the licenciaSettings screen. The login button reads the typed text and
 * compares it with a fixed string literal, and the surrounding card triggers the same check. A
 * match starts licenciaSettings on top of this screen. Empty or non-matching input shows a short
 * custom toast instead, and nothing is stored between attempts.
 */
package com.example.versatilcomandera

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import com.example.versatilcomandera.databinding.ActivityRootBinding
import com.example.versatilcomandera.helpers.SystemBarsHelper

class Root : BaseActivity() {

    private lateinit var binding: ActivityRootBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Configurar las barras del sistema con colores fill
        configureSystemBars()

        binding.btnSalirLicencia.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.btnLoginRoot.setOnClickListener {
            val pass = binding.etPassRoot.text.toString()

            // Empty input is tested first, so a blank field gets its own message rather than the
            // wrong-password one.
            if (pass.isNotEmpty()) {
                // The comparison is exact and case sensitive, and the text is not trimmed, so any
                // extra space makes it fail.
                if (pass == "V3RSATIL") {
                    // CON LA CLAVE CORRECTA SE ABRE LA CONFIGURACION DE LICENCIA
                    val intent = android.content.Intent(this, licenciaSettings::class.java)
                    startActivity(intent)
                } else {
                    showCustomToast("LA CONTRASEÑA ES INCORRECTA")
                }
            } else {
                showCustomToast("INGRESE UNA CONTRASEÑA PRIMERO")
            }
        }

        binding.cardRoot.setOnClickListener {
            // Forwarding the click to the button makes both views run one validation path.
            binding.btnLoginRoot.performClick()
        }
    }

    /**
     * Inflates custom_toast, puts the message into its toast_text label and shows that layout as
     * the view of a short toast built on the application context.
     */
    private fun showCustomToast(message: String) {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.toast_icon))

        val textView = layout.findViewById<TextView>(R.id.toast_text)
        textView.text = message

        with(Toast(applicationContext)) {
            duration = Toast.LENGTH_SHORT
            view = layout
            show()
        }
    }

    private fun configureSystemBars() {
        SystemBarsHelper.applyWhiteSystemBars(window)
    }
}
