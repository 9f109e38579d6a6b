/*
 * Wraps a request to open the dialog's input prompt for one EditText as a no-argument function,
 * keeping its title and input type.
 */
package com.example.versatilcomandera.modal

import android.widget.EditText

private class ProtectedEditTextAction(
    private val dialog: ModificarMesaDialog,
    private val editText: EditText,
    private val dialogTitle: String,
    private val inputType: Int
) : () -> Unit {
    override fun invoke() {
        dialog.mostrarDialogoInput(editText, dialogTitle, inputType)
    }
}
