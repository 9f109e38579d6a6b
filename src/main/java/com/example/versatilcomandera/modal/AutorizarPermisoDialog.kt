/*
 * Shows a small password prompt that lets another employee authorize an action needing a
 * permission, and reports the outcome to the parent fragment manager. newInstance packs the
 * permission key and texts into arguments, onCreate reads them back and opens DBExterna, and
 * onCreateDialog builds the window and wires the input handlers. Pressing Done or tapping the save
 * button looks up an active employee by quick password on the IO dispatcher, then checks that
 * employee's permissions. A result is posted only when an employee matches, under a key made from
 * AUTH_RESULT_PREFIX plus the permission key. A tap on the field's icon switches between numeric
 * and text keyboards, tracked in isNumericMode.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.example.versatilcomandera.R
import com.example.versatilcomandera.db.DBExterna
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Diálogo (DialogFragment) para autorizar un permiso específico.
 * - Pregunta password rápida
 * - Busca empleado con passwordRapido = input (empleados activos)
 * - Verifica si ese empleado TIENE el permiso requiredPermKey (usando Permisos del empleado)
 * - Devuelve el resultado con setFragmentResult
 */
class AutorizarPermisoDialog : DialogFragment() {

    private var titleText: String = "Autorización requerida"
    private var message: String = "Ingresa password rápido de un supervisor"
    /**
     * Mirrors the field's current input type; toggleKeyboardMode flips it and updateToggleIcon
     * reads it to pick the icon.
     */
    private var isNumericMode: Boolean = true
    lateinit var db: DBExterna
    /**
     * Becomes part of the fragment-result key, so the caller must listen on the same permission
     * key it passed in.
     */
    var requiredPermKey: String = ""

    /**
     * These keys must equal the literal strings written in newInstance, or onCreate falls back to
     * the defaults.
     */
    private val ARG_PERM = "arg_perm"


    private val ARG_TITLE = "arg_title"
    private val ARG_MSG = "arg_msg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leer argumentos primero
        requiredPermKey = requireArguments().getString(ARG_PERM).orEmpty()
        titleText = requireArguments().getString(ARG_TITLE) ?: "Autorización requerida"
        message = requireArguments().getString(ARG_MSG) ?: "Ingresa password rápido de un supervisor"

        // Opened here so the click handler can query it later from the IO dispatcher.
        db = DBExterna(requireContext())
        isCancelable = true
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflar el título personalizado
        val titleView = layoutInflater.inflate(R.layout.dialog_title_input, null)
        val tvTitle = titleView.findViewById<TextView>(R.id.tvTitle)
        val btnClose = titleView.findViewById<ImageView>(R.id.btnClose)

        // Configurar el título
        tvTitle.text = titleText.uppercase()

        btnClose.setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        // Inflar la vista principal
        val contentView = layoutInflater.inflate(R.layout.dialog_autorizar_permiso, null)
        val edtPassword = contentView.findViewById<EditText>(R.id.edtPassword)
        val btnGuardar = contentView.findViewById<LinearLayout>(R.id.btnGuardar)


        // Runs after layout so the real width is known; with a 600 px field and scaledDensity 2 it
        // gives 50 px, which is 25 sp and gets applied. Anything at 32 sp or more keeps the
        // layout's size.
        edtPassword.post {
            val ancho = if (edtPassword.width > 0) edtPassword.width else 400
            val textSizePx = ancho / 12f
            val textSizeSp = textSizePx / resources.displayMetrics.scaledDensity
            if (textSizeSp < 32f) {
                edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            }
        }

        // Crear contenedor principal
        val container = LinearLayout(requireContext())
        container.orientation = LinearLayout.VERTICAL
        container.addView(titleView)
        container.addView(contentView)

        dialog.setContentView(container)
        dialog.setCancelable(true)

        // Ancho: 30% de la pantalla
        val width = (resources.displayMetrics.widthPixels * 0.3f).toInt()
        dialog.window?.apply {
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.5f)
            // Asks the system to keep the soft keyboard open together with the explicit
            // showSoftInput call below.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            attributes = attributes.apply {
                windowAnimations = android.R.style.Animation_Dialog
            }
        }

        // Configurar campo con icono
        edtPassword.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        isNumericMode = true
        updateToggleIcon(edtPassword)

        // Mostrar teclado automáticamente
        edtPassword.requestFocus()
        // Posted so the keyboard request runs once the field is attached and focused; calling it
        // earlier is often ignored.
        edtPassword.post {
            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(edtPassword, InputMethodManager.SHOW_IMPLICIT)
        }



        edtPassword.imeOptions = EditorInfo.IME_ACTION_DONE
        // Done or a released Enter key reuses the save button's click path, so both ways run the
        // same lookup.
        edtPassword.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)) {
                btnGuardar.performClick()
                true
            } else {
                false
            }
        }

        // Listener para el ícono
        edtPassword.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val drawables = edtPassword.compoundDrawables
                // This picks the side the icon is drawn on: left (index 0) or right (index 2). A
                // start or end slot lands on either side depending on the layout direction.
                val iconoIzquierda = drawables[0] != null
                val icono =
                    if (iconoIzquierda)
                        drawables[0]
                    else
                        drawables[2]

                if (icono != null) {
                    val touchX = event.x
                    val touchY = event.y
                    val drawableWidth = icono.bounds.width()
                    val drawableHeight = icono.bounds.height()

                    // Área de toque expandida
                    val extraTapArea = (20 * resources.displayMetrics.density).toInt()

                    val left: Int
                    val right: Int

                    if (iconoIzquierda) {
                        // Ícono a la izquierda
                        left = edtPassword.paddingLeft - extraTapArea
                        right = edtPassword.paddingLeft + drawableWidth + extraTapArea
                    } else {
                        // Ícono a la derecha
                        left = edtPassword.width - edtPassword.paddingRight - drawableWidth - extraTapArea
                        right = edtPassword.width - edtPassword.paddingRight + extraTapArea
                    }

                    // The box is centered vertically, matching how compound drawables are drawn
                    // beside the text.
                    val top = (edtPassword.height - drawableHeight) / 2 - extraTapArea
                    val bottom = (edtPassword.height + drawableHeight) / 2 + extraTapArea

                    if (touchX in left.toFloat()..right.toFloat() && touchY in top.toFloat()..bottom.toFloat()) {
                        toggleKeyboardMode(edtPassword)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        btnGuardar.setOnClickListener {
            val passRapido = edtPassword.text.toString().trim()
            // Blank input does nothing, so no query runs and the button stays enabled.
            if (passRapido.isEmpty()) return@setOnClickListener

            // Disabled while the query runs so repeated taps cannot start several lookups; the
            // finally block turns it back on.
            btnGuardar.isEnabled = false

            lifecycleScope.launch {
                try {
                    // 🔎 Buscar empleado activo con ese passwordRapido
                    val empleado = withContext(Dispatchers.IO) {
                        // Only the first matching active employee is used when several share the
                        // same quick password.
                        db.getEmpleadosActivosConPasswordRapido(passRapido, requireContext()).firstOrNull()
                    }

                    // When nobody matches, no result is posted and the dialog stays open for
                    // another try.
                    if (empleado != null) {
                        // ✅ ¿Tiene el permiso requerido?
                        val tieneElPermiso = withContext(Dispatchers.IO) {
                            db.getAllPermisos(empleado.id)
                        }.contains(requiredPermKey)
                        // The fragment may have been detached during the suspended queries, and
                        // requireContext or parentFragmentManager would then throw.
                        if (isAdded) {
                            // Posted even when the permission is missing, with granted set to
                            // false, so the listener must check that flag; a key such as "X" gives
                            // the request key "auth_result_X".
                            parentFragmentManager.setFragmentResult(
                                "$AUTH_RESULT_PREFIX$requiredPermKey",
                                bundleOf(
                                    "granted" to tieneElPermiso,
                                    "autorizaId" to empleado.id,
                                    "autorizaNombre" to empleado.nombre,
                                    "requiredPermKey" to requiredPermKey
                                )

                            )
                            if (isAdded) dismiss()
                        }

                    }
                } catch (e: Exception) {
                    // Los errores de consulta se muestran; el botón se reactiva abajo
                    if (isAdded) Toast.makeText(requireContext(), "ERROR AL AUTORIZAR: ${e.message?.uppercase() ?: "DESCONOCIDO"}", Toast.LENGTH_SHORT).show()
                } finally {
                    if (isAdded) {
                        btnGuardar.isEnabled = true
                    }
                }



            }
        }

        return dialog
    }

    /**
     * The text-mode flags hide input and turn off suggestions, so the typed password is not
     * offered as a completion.
     */
    private fun toggleKeyboardMode(edt: EditText) {
        isNumericMode = !isNumericMode

        if (isNumericMode) {
            edt.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else {
            edt.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

        updateToggleIcon(edt)
        // Changing inputType can reset the cursor, so it is moved back to the end of the existing
        // text.
        edt.setSelection(edt.text?.length ?: 0)
        edt.requestFocus()

        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun updateToggleIcon(edt: EditText) {
        // The icon shows the mode a tap switches to: the edit icon while numeric, the dialer icon
        // while in text mode.
        val iconRes = if (isNumericMode) {
            android.R.drawable.ic_menu_edit
        } else {
            android.R.drawable.ic_dialog_dialer
        }

        val drawable = requireContext().getDrawable(iconRes)
        // Start in right-to-left and end in left-to-right both put the icon on the physical right,
        // which the touch listener reads as drawables[2].
        edt.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (ViewCompat.getLayoutDirection(edt) == ViewCompat.LAYOUT_DIRECTION_RTL) drawable else null,
            null,
            if (ViewCompat.getLayoutDirection(edt) == ViewCompat.LAYOUT_DIRECTION_RTL) null else drawable,
            null
        )

        // Separación entre el texto y el icono
        val paddingPx = (8 * resources.displayMetrics.density).toInt()
        edt.compoundDrawablePadding = paddingPx

        // Actualizar content description para accesibilidad
        edt.contentDescription = if (isNumericMode) {
            "Cambiar a teclado alfanumérico"
        } else {
            "Cambiar a teclado numérico"
        }
    }
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to the fragment's own view when the dialog has no focused view; with neither,
        // nothing is hidden.
        val focusedView = dialog?.currentFocus ?: this.view
        focusedView?.windowToken?.let { token ->
            imm.hideSoftInputFromWindow(token, 0)
        }
    }


    companion object {


        // Prefijo de la clave del resultado de autorización
        const val AUTH_RESULT_PREFIX = "auth_result_"

        // Crea el diálogo con el permiso requerido y los textos a mostrar
        fun newInstance(
            requiredPermKey: String,
            title: String,
            message: String
        ): AutorizarPermisoDialog {
            val fragment = AutorizarPermisoDialog()
            val args = Bundle()
            args.putString("arg_perm", requiredPermKey)
            args.putString("arg_title", title)
            args.putString("arg_msg", message)
            fragment.arguments = args
            return fragment


        }


    }
}
