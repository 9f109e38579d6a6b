package com.example.versatilcomandera.modal

import android.widget.EditText

// Escuchador para capturar el valor desde el diálogo de teclado
private class DialogoInputListener(private val editText: EditText) : InputDialog.OnInputListener {
    /**
     * Replaces the field's whole text with the entered value.
     */
    override fun onTextEntered(text: String) {
        editText.setText(text)
    }
}
