package com.example.versatilcomandera.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.R

class ExitoDialog : DialogFragment() {

    /**
     * Shown only if setStatusText is not called before the view is built, because the text lives
     * in this field rather than in the arguments.
     */
    private var statusText: String = "Éxito"

    /**
     * The text is read once here, so setStatusText must run before the dialog is shown. Later
     * calls don't change a visible dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_exito_dialog, container, false)

        val statusTextView = view.findViewById<TextView>(R.id.statusTextView)
        val okButton = view.findViewById<LinearLayout>(R.id.okButton)

        // Establecer el texto del cuadro de diálogo
        statusTextView.text = statusText

        // Agregar OnClickListener al botón "Aceptar" para cerrar el diálogo
        okButton.setOnClickListener {
            dismiss() // Cerrar el diálogo cuando se hace clic en "Aceptar"
        }

        // Evitar que el cuadro de diálogo se cierre al tocar fuera
        isCancelable = false

        return view
    }

    // Método para establecer el texto a mostrar en el cuadro de diálogo
    fun setStatusText(text: String) {
        statusText = text
    }
}
