/*
 * Input listener that writes the text entered in InputDialog into whichever EditText it was built
 * with.
 */
package com.example.versatilcomandera.modal

import android.widget.EditText

internal class ProtectedEditTextInputListener(
    private val editText: EditText
) : InputDialog.OnInputListener {
    override fun onTextEntered(text: String) {
        editText.setText(text)
    }
}
