package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.R

/**
 * Builder-style setters only store values; onCreateDialog reads them once, so set them before the
 * dialog is shown.
 */
class InputDialog : DialogFragment() {

    interface OnInputListener {
        fun onTextEntered(text: String)
    }

    private var listener: OnInputListener? = null
    private var initialText: String? = null
    private var hintText: String? = null
    private var inputTypeValue: Int? = null
    private var dialogTitle: String? = null
    /**
     * Recomputed from the input type in onCreateDialog; this initial value is never used for
     * display.
     */
    private var isNumericMode = true

    fun setListener(listener: OnInputListener): InputDialog {
        this.listener = listener
        return this
    }

    fun setInitialText(text: String): InputDialog {
        this.initialText = text
        return this
    }

    fun setHint(hint: String): InputDialog {
        this.hintText = hint
        return this
    }

    fun setInputType(type: Int): InputDialog {
        this.inputTypeValue = type
        return this
    }

    fun setTitle(title: String): InputDialog {
        this.dialogTitle = title
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated by the system (rotation), it has lost the caller's listener, title, hint and
        // type, so it closes; touching the field again opens a complete one.
        if (savedInstanceState != null && listener == null) dismissAllowingStateLoss()
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflar layout del título
        val titleLayout = layoutInflater.inflate(R.layout.dialog_title_input, null)
        val tvTitle = titleLayout.findViewById<TextView>(R.id.tvTitle)
        val btnClose = titleLayout.findViewById<ImageView>(R.id.btnClose)

        // Configurar título en mayúsculas
        tvTitle.text = (dialogTitle ?: "INGRESE VALOR").uppercase()

        // Configurar botón cerrar con acción dismiss
        btnClose.setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        // Inflar layout del contenido
        val contentLayout = layoutInflater.inflate(R.layout.dialog_input, null)

        // Crear contenedor principal que incluya título + contenido
        val mainContainer = LinearLayout(requireContext())
        mainContainer.orientation = LinearLayout.VERTICAL
        mainContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        mainContainer.addView(titleLayout)
        mainContainer.addView(contentLayout)

        dialog.setContentView(mainContainer)
        dialog.setCancelable(true)

        // Ancho adaptativo: 78% en vertical, 30% en horizontal
        val metrics = resources.displayMetrics
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // Example: 1080px wide in portrait gives 842px; 2340px wide in landscape gives 702px.
        val adaptiveWidth = if (isPortrait) (metrics.widthPixels * 0.78f).toInt()
        else (metrics.widthPixels * 0.3f).toInt()

        dialog.window?.apply {
            setLayout(adaptiveWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.5f)
            // Teclado siempre visible
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        val edtInput = contentLayout.findViewById<EditText>(R.id.edtInput)
        val btnAceptar = contentLayout.findViewById<ViewGroup>(R.id.btnAceptar)

        edtInput.setText(initialText)
        edtInput.hint = hintText
        // With no initial text the field is empty and the cursor goes to 0.
        edtInput.setSelection(edtInput.text?.length ?: 0)
        edtInput.requestFocus()

        // Configurar inputType inicial (por defecto numérico)
        val baseType = inputTypeValue ?: InputType.TYPE_CLASS_NUMBER
        edtInput.inputType = baseType
        // Determinar modo inicial basado en el tipo de entrada
        isNumericMode = (baseType and InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER

        // Icono inicial
        updateToggleIcon(edtInput)

        // Mostrar teclado virtual al mostrarse el diálogo
        dialog.setOnShowListener {
            // Posted so focus and showSoftInput run after the window is attached; a call made
            // straight from onShow may be ignored.
            edtInput.post {
                edtInput.requestFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(edtInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Configurar IME_ACTION_DONE y listener unificado
        edtInput.imeOptions = EditorInfo.IME_ACTION_DONE
        edtInput.setOnEditorActionListener { _, actionId, event ->
            val isDoneAction = actionId == EditorInfo.IME_ACTION_DONE
            // A hardware Enter may arrive with a KeyEvent instead of the Done action; only
            // ACTION_UP counts so one press does not submit twice.
            val isEnterKey = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP

            if (isDoneAction || isEnterKey) {
                // Simular click en el botón Aceptar
                btnAceptar.performClick()
                true
            } else false
        }

        // Hacer clickeable el ícono de toggle (compatible con RTL)
        edtInput.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables is ordered left, top, right, bottom: the start or end slot that
                // updateToggleIcon fills is drawn on the left or right side by layout direction.
                val drawables = edtInput.compoundDrawables
                // Compatible con RTL - determinar si el drawable está a la izquierda o a la derecha
                val iconoIzquierda = drawables[0] != null
                val icono = if (iconoIzquierda) {
                    drawables[0] // a la izquierda
                } else {
                    drawables[2] // a la derecha
                }

                icono?.let {
                    val clickAreaX = event.x
                    val clickAreaY = event.y
                    val drawableWidth = it.bounds.width()
                    val drawableHeight = it.bounds.height()

                    // Área de tap más amplia pero centrada (20dp offset)
                    val offset = (20 * resources.displayMetrics.density).toInt()
                    val left = if (iconoIzquierda) {
                        edtInput.paddingLeft - offset
                    } else {
                        edtInput.width - edtInput.paddingRight - drawableWidth - offset
                    }
                    val right = if (iconoIzquierda) {
                        edtInput.paddingLeft + drawableWidth + offset
                    } else {
                        edtInput.width - edtInput.paddingRight + offset
                    }
                    // Worked example of the tap area: density 2.0 gives offset 40px; with width
                    // 600, paddingRight 20, icon 48x48 and height 120, LTR accepts x 492..620 and
                    // y -4..124, so slightly outside the icon still counts.
                    val top = (edtInput.height - drawableHeight) / 2 - offset
                    val bottom = (edtInput.height + drawableHeight) / 2 + offset

                    if (clickAreaX in left.toFloat()..right.toFloat() && clickAreaY in top.toFloat()..bottom.toFloat()) {
                        toggleKeyboardMode(edtInput)
                        // Consuming the tap stops the EditText from moving the cursor; every other
                        // touch returns false and keeps normal editing.
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        btnAceptar.setOnClickListener {
            // Text is trimmed before delivery; with no listener the dialog still closes.
            listener?.onTextEntered(edtInput.text.toString().trim())
            hideKeyboard()
            dismiss()
        }

        return dialog
    }

    // Método para alternar entre teclado numérico y completo
    private fun toggleKeyboardMode(edt: EditText) {
        // Toggling rebuilds the type from scratch, so flags passed through setInputType are lost
        // after the first tap.
        isNumericMode = !isNumericMode
        val newInputType = if (isNumericMode) {
            // Solo números
            InputType.TYPE_CLASS_NUMBER
        } else {
            // Teclado completo (alfanumérico) sin sugerencias
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

        edt.inputType = newInputType
        // Actualizar icono y accesibilidad
        updateToggleIcon(edt)
        // Mover cursor al final
        edt.setSelection(edt.text?.length ?: 0)
        // Asegurar que el EditText mantenga el foco
        edt.requestFocus()
        // Refrescar el teclado sin cerrarlo
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT)
    }

    // Actualizar icono según el modo y accesibilidad
    private fun updateToggleIcon(edt: EditText) {
        // The icon shows the mode a tap switches to, not the current one.
        val iconRes = if (isNumericMode) {
            android.R.drawable.ic_menu_edit // Teclado completo
        } else {
            android.R.drawable.ic_dialog_dialer // Teclado numérico
        }

        val icon = requireContext().getDrawable(iconRes)
        // Compatible con RTL - colocar al final del texto
        edt.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (ViewCompat.getLayoutDirection(edt) == ViewCompat.LAYOUT_DIRECTION_RTL) icon else null,
            null,
            if (ViewCompat.getLayoutDirection(edt) == ViewCompat.LAYOUT_DIRECTION_RTL) null else icon,
            null
        )
        // 8dp converted to pixels for the gap between text and icon.
        edt.compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()

        // Descripción accesible para el botón
        edt.contentDescription = if (isNumericMode) {
            "Cambiar a teclado alfanumérico"
        } else {
            "Cambiar a teclado numérico"
        }
    }

    // Ocultar el teclado virtual
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to the fragment view; if neither has a window token the keyboard is left as
        // is.
        val target = dialog?.currentFocus ?: view
        target?.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
    }

    // Asegurar que el teclado se oculte al cerrar
    override fun onDismiss(dialog: DialogInterface) {
        // Covers back presses and outside taps, which bypass the button handlers; runs before
        // super while the focused view still has its token.
        hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onStop() {
        // Also hides the keyboard when the app goes to background with the dialog open.
        hideKeyboard()
        super.onStop()
    }
}
