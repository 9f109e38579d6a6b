/*
 * Non-cancelable PIN pad dialog that builds a text in one field and, on OK, copies it into the
 * password field of the hosting Login activity. The EditText is the source of truth: every pad
 * handler re-reads it before editing, so text typed through the soft keyboard is kept. Digit,
 * point and double-zero buttons append their label, erase drops the last character, and C clears
 * everything.
 */
package com.example.versatilcomandera.modal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.Login
import com.example.versatilcomandera.R

class PinPadDialog : DialogFragment() {
    /**
     * Assigned in onCreateView, so getPinPadText throws if called before the view exists.
     */
    private lateinit var btnTextEditText: EditText
    /**
     * Pad-button input. Text typed through the soft keyboard reaches only the field, so each pad
     * press first takes the field's text back into this buffer.
     */
    private var inputText = StringBuilder()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pin_pad_dialog, container, false)

        btnTextEditText = view.findViewById(R.id.btnTextText)
        // Lets the user type into the field directly instead of using the pad buttons.
        val btnTeclado: LinearLayout = view.findViewById(R.id.btnTeclado)
        btnTeclado.setOnClickListener {
            showKeyboard(btnTextEditText)
        }

        val buttons = listOf(
            view.findViewById<LinearLayout>(R.id.btn0),
            view.findViewById<LinearLayout>(R.id.btn1),
            view.findViewById<LinearLayout>(R.id.btn2),
            view.findViewById<LinearLayout>(R.id.btn3),
            view.findViewById<LinearLayout>(R.id.btn4),
            view.findViewById<LinearLayout>(R.id.btn5),
            view.findViewById<LinearLayout>(R.id.btn6),
            view.findViewById<LinearLayout>(R.id.btn7),
            view.findViewById<LinearLayout>(R.id.btn8),
            view.findViewById<LinearLayout>(R.id.btn9),
            view.findViewById<LinearLayout>(R.id.btnPoint),
            view.findViewById<LinearLayout>(R.id.btn00)
        )

        buttons.forEach { button ->
            button.setOnClickListener {
                // Each pad button must hold a TextView as its first child, or this cast throws.
                // For example, pressing "00" with "12" in the field gives "1200".
                val buttonText = (button.getChildAt(0) as TextView).text.toString()
                inputText = StringBuilder(btnTextEditText.text).append(buttonText)
                btnTextEditText.setText(inputText)
            }
        }

        val btnBorrar: LinearLayout = view.findViewById(R.id.btnBorrar1)
        btnBorrar.setOnClickListener {
            // On an empty field nothing is deleted and the field is left as it is.
            inputText = StringBuilder(btnTextEditText.text)
            if (inputText.isNotEmpty()) {
                inputText.deleteCharAt(inputText.length - 1)
                btnTextEditText.setText(inputText)
            }
        }

        val btnC: LinearLayout = view.findViewById(R.id.btnC)
        btnC.setOnClickListener {
            // Both the buffer and the field are cleared, so the next pad press starts from empty.
            inputText.clear()
            btnTextEditText.setText("")
        }

        val okButton: LinearLayout = view.findViewById(R.id.okButton)
        // If the host activity is not Login, the text is dropped and the dialog only closes.
        okButton.setOnClickListener {
            (activity as? Login)?.binding?.etPassWord?.setText(getPinPadText())
            dismiss()
        }

        // The back button and outside taps do not close it, so OK is the only exit.
        setCancelable(false)
        return view
    }

    /**
     * Reads the field itself, so the result includes keyboard edits as well as pad presses.
     */
    fun getPinPadText(): String {
        return btnTextEditText.text.toString()
    }

    private fun showKeyboard(editText: EditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles the keyboard, so a second press of the keyboard button hides it again.
        imm.toggleSoftInputFromWindow(editText.windowToken, InputMethodManager.SHOW_FORCED, 0)
        editText.requestFocus()
    }
}
