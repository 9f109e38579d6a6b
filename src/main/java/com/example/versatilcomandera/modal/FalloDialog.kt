package com.example.versatilcomandera.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.R

class FalloDialog : DialogFragment() {

    private var statusText: String = "Error"
    /**
     * Optional; when null, the OK button only closes the dialog.
     */
    private var onOkClickListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The text and the listener are read when the view is built, so both setters must be
        // called before showing the dialog.
        val view = inflater.inflate(R.layout.fragment_fallo_dialog, container, false)

        // Encontrar las vistas y establecer los datos dinámicos
        val statusTextView = view.findViewById<TextView>(R.id.statusTextView)
        val okButton = view.findViewById<LinearLayout>(R.id.okButton)
        // Establecer el texto del cuadro de diálogo
        statusTextView.text = statusText
        // Agregar OnClickListener al botón "Aceptar" para cerrar el diálogo
        okButton.setOnClickListener {
            // The callback runs first, then the dialog closes.
            onOkClickListener?.invoke()
            dismiss()
        }
        // Establecer que el cuadro de diálogo no se cierra al tocar fuera
        isCancelable = false
        return view
    }

    // Método para establecer el texto a mostrar en el cuadro de diálogo
    fun setStatusText(text: String) {
        statusText = text
    }

    // Método para establecer el listener del botón "Aceptar"
    fun setOnOkClickListener(listener: () -> Unit) {
        onOkClickListener = listener
    }
}
