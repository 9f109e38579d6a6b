/*
 * Input listener that copies the text entered in InputDialog into the AbrirMesaDialog's
 * edtMesaValor field.
 */
package com.example.versatilcomandera.modal

internal class EdtMesaValorInputListener(
    private val dialog: AbrirMesaDialog
) : InputDialog.OnInputListener {
    override fun onTextEntered(text: String) {
        dialog.binding.edtMesaValor.setText(text)
    }
}
