/*
 * Edits an open table's account: its reference, number of people, area, waiter, and a service
 * charge given either as an amount or as a percentage. It also offers buttons to edit the
 * account's orders and to cancel the account. newInstance packs the current values into the
 * arguments Bundle, and onCreate reads them back into fields and builds DBExterna and a
 * PermissionManager for the user id stored in SharedPreferences. onViewCreated fills the views and
 * routes every editable field, the spinner and every button except close through a permission
 * check. Database calls run on Dispatchers.IO in the view's lifecycle scope, between
 * showLocalProgress and hideLocalProgress. A successful save, order edit or cancellation sets an
 * empty "refresh_mesas" fragment result on the parent fragment manager.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.auth.PermissionManager
import com.example.versatilcomandera.auth.RestPerm
import com.example.versatilcomandera.auth.pedirAutorizacionPermiso
import com.example.versatilcomandera.data.AreaActivaData
import com.example.versatilcomandera.data.ComandaArticuloCompletoData
import com.example.versatilcomandera.data.EmpleadoData
import com.example.versatilcomandera.databinding.BottomsheetAbrirMesaBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.utils.TextUtils
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several members are internal rather than private, so other code in the module can read and set
 * them. MeseroAdapter and IsValidConnection are given this instance directly.
 */
class ModificarMesaDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that can run after the view is gone
     * reads _binding and not binding, because binding throws once _binding is null.
     */
    private var _binding: BottomsheetAbrirMesaBinding? = null
    internal val binding get() = _binding!!

    /**
     * Assigned in onCreate, which runs before onViewCreated installs the listeners that call
     * perms.has, so the listeners never see it unset.
     */
    private lateinit var perms: PermissionManager

    // args
    internal var cueId: Int = -1
    /**
     * These fields keep the values the dialog was opened with. guardarCambios compares the edited
     * views against them to detect that nothing changed, and no shown code overwrites them while
     * editing.
     */
    private var referenciaActual: String = ""
    private var idAreaActual: Int = 0
    private var personasActual: Int = 1
    /**
     * This list also backs the area spinner's adapter, so the spinner's selectedItem is one of
     * these AreaActivaData objects.
     */
    private var listaAreas: ArrayList<AreaActivaData> = ArrayList()

    // servicio actual (vienen en args)
    private var servicioImporteActual: String? = null
    private var servicioPorcActual: String? = null
    /**
     * When this is 1 and servicioPorcActual is not blank, the percentage is shown. Any other value
     * lets a non-blank servicioImporteActual win instead.
     */
    private var servicioPorcintActual: Int = 0

    /**
     * This is shown in the waiter field. guardarCambios detects a waiter change by comparing this
     * field with the ARG_ID_MESERO argument, not with a stored copy.
     */
    internal var idMeseroActual: Int = -1
    internal var nombreMeseroActual: String = ""

    /**
     * Created in onCreate with the fragment's context.
     */
    internal lateinit var db: DBExterna

    /**
     * These are the Bundle keys. newInstance writes under them and onCreate reads under them, so
     * both sides must use the same constants.
     */
    companion object {
        private const val ARG_ID = "arg_cue_id"
        private const val ARG_REF = "arg_ref"
        private const val ARG_IDAREA = "arg_idarea"
        private const val ARG_PERSONAS = "arg_personas"
        private const val ARG_AREAS = "arg_areas"

        private const val ARG_SERV_IMPORTE = "arg_serv_imp"
        private const val ARG_SERV_PORC = "arg_serv_porc"
        private const val ARG_SERV_PORCINT = "arg_serv_porcint"
        private const val ARG_ID_MESERO = "arg_id_mesero"
        private const val ARG_NOMBRE_MESERO = "arg_nombre_mesero"

        /**
         * The values go through arguments, which survive fragment recreation, rather than through
         * fields set here. servicioImporte and servicioPorc may be null, and onCreate reads a null
         * back as null. The areas list is stored as a Parcelable list.
         */
        fun newInstance(
            cueId: Int,
            referenciaActual: String,
            idAreaActual: Int,
            personasActual: Int,
            servicioImporte: String?,
            servicioPorc: String?,
            servicioPorcint: Int,
            areas: ArrayList<AreaActivaData>,
            idMeseroAsignado: Int,
            nombreMeseroAsignado: String
        ) = ModificarMesaDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_ID, cueId)
                putString(ARG_REF, referenciaActual)
                putInt(ARG_IDAREA, idAreaActual)
                putInt(ARG_PERSONAS, personasActual)
                putString(ARG_SERV_IMPORTE, servicioImporte)
                putString(ARG_SERV_PORC, servicioPorc)
                putInt(ARG_SERV_PORCINT, servicioPorcint)
                putParcelableArrayList(ARG_AREAS, areas)
                putInt(ARG_ID_MESERO, idMeseroAsignado)
                putString(ARG_NOMBRE_MESERO, nombreMeseroAsignado)
            }
        }
    }

    /**
     * Every argument is read with a default. If arguments are missing entirely, the fields keep
     * their initial values: cueId -1, area 0, one person and an empty area list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { b ->
            cueId = b.getInt(ARG_ID, -1)
            referenciaActual = b.getString(ARG_REF, "") ?: ""
            idAreaActual = b.getInt(ARG_IDAREA, 0)
            personasActual = b.getInt(ARG_PERSONAS, 1)
            servicioImporteActual = b.getString(ARG_SERV_IMPORTE, null)
            servicioPorcActual = b.getString(ARG_SERV_PORC, null)
            servicioPorcintActual = b.getInt(ARG_SERV_PORCINT, 0)
            // A missing list gives an empty spinner. guardarCambios then finds no selectedItem and
            // returns without saving or showing a message.
            listaAreas = b.getParcelableArrayList(ARG_AREAS) ?: arrayListOf()
            idMeseroActual = b.getInt(ARG_ID_MESERO, -1)
            nombreMeseroActual = b.getString(ARG_NOMBRE_MESERO, "") ?: ""
        }

        db = DBExterna(requireContext())

        // Resolver usuario antes de crear perms
        val prefs = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // A missing userId gives -1, which is passed to attach unchanged.
        val idUsuarioLogueado = prefs.getInt("userId", -1)

        perms = PermissionManager(requireContext()).attach(idUsuarioLogueado)

        // DialogFragment applies the style when it builds the dialog, so this call must come
        // before onCreateDialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_MinWidth)
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Runs on the dialog returned by super, before the fragment sets the content view on
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BottomsheetAbrirMesaBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The window size is set on every start, from the current screen size and orientation. For
     * example, a 1080x2400 portrait screen gives 1015x2064 px, and a 2400x1080 landscape screen
     * gives 1800x864 px.
     */
    override fun onStart() {
        super.onStart()

        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        val dm = resources.displayMetrics

        val maxWidthPx = (dm.widthPixels * if (isPortrait) 0.94f else 0.75f).toInt()
        val maxHeightPx = (dm.heightPixels * if (isPortrait) 0.86f else 0.80f).toInt()

        dialog?.window?.apply {
            setLayout(maxWidthPx, maxHeightPx)
            // A transparent window background leaves only the layout's own background visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                windowAnimations = android.R.style.Animation_Dialog
            }
        }

        // SOFT_INPUT_ADJUST_RESIZE makes the window shrink when the keyboard opens instead of
        // being covered by it.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitulo.text = TextUtils.titleCase("MODIFICAR MESA")
        binding.edtMesero.text = "$idMeseroActual | ${TextUtils.labelCase(nombreMeseroActual)}"
        binding.edtMesaValor.setText(referenciaActual)
        // A stored count of 0 or below is shown as 1.
        binding.edtPersonasValor.setText(personasActual.coerceAtLeast(1).toString())

        // The text "0.0" acts as the empty marker across the whole dialog. The watchers ignore it,
        // and guardarCambios reads it as no value. For example, servicioPorcint 1 with porcentaje
        // "10" shows "10" and "0.0". Flag 0 with importe "50" shows "0.0" in the percentage and
        // "50" in the amount.
        when {
            servicioPorcintActual == 1 && !servicioPorcActual.isNullOrBlank() -> {
                binding.edtServicioPorcientoValor.setText(servicioPorcActual)
                binding.edtServicioImporteValor.setText("0.0")
            }
            !servicioImporteActual.isNullOrBlank() -> {
                binding.edtServicioImporteValor.setText(servicioImporteActual)
                binding.edtServicioPorcientoValor.setText("0.0")
            }
            else -> {
                binding.edtServicioImporteValor.setText("0.0")
                binding.edtServicioPorcientoValor.setText("0.0")
            }
        }

        // Limpiar el valor opuesto al escribir
        binding.edtServicioPorcientoValor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A real value typed into one service field resets the other to "0.0". The other
            // field's watcher then sees "0.0" and does nothing, so the two fields never keep
            // clearing each other. These fields change only through setText from the input dialog,
            // so that is what fires the watchers.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank() && s.toString() != "0.0") {
                    binding.edtServicioImporteValor.setText("0.0")
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        binding.edtServicioImporteValor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank() && s.toString() != "0.0") {
                    binding.edtServicioPorcientoValor.setText("0.0")
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Spinner Áreas
        val adapterAreas = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            listaAreas
        )
        adapterAreas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // ArrayAdapter shows each AreaActivaData through its toString.
        binding.spnAreaValor.adapter = adapterAreas

        val idx = listaAreas.indexOfFirst { it.are_id == idAreaActual }
        // If the current area is not in the list, the spinner stays on its first item. That item's
        // are_id then differs from idAreaActual, so guardarCambios treats it as an area change.
        if (idx >= 0) binding.spnAreaValor.setSelection(idx)

        // Campos protegidos
        prepareProtectedEditTextMod(
            editText = binding.edtMesaValor,
            requiredPerm = RestPerm.MODIFICAR_REFERENCIA,
            dialogTitle = TextUtils.titleCase("REFERENCIA DE MESA")
        )

        // numericOnly allows whole numbers only. numericDecimal, used by the two service fields,
        // also allows a decimal point.
        prepareProtectedEditTextMod(
            editText = binding.edtPersonasValor,
            requiredPerm = RestPerm.MODIFICAR_PERSONAS,
            dialogTitle = TextUtils.titleCase("NÚMERO DE PERSONAS"),
            numericOnly = true
        )

        prepareProtectedEditTextMod(
            editText = binding.edtServicioImporteValor,
            requiredPerm = RestPerm.MODIFICAR_SERV_IMPORTE,
            dialogTitle = TextUtils.titleCase("IMPORTE DE SERVICIO"),
            numericDecimal = true
        )

        prepareProtectedEditTextMod(
            editText = binding.edtServicioPorcientoValor,
            requiredPerm = RestPerm.MODIFICAR_SERV_PORC,
            dialogTitle = TextUtils.titleCase("PORCENTAJE DE SERVICIO"),
            numericDecimal = true
        )

        // Spinner protegido
        guardedSpinner(
            spinner = binding.spnAreaValor,
            perm = RestPerm.MODIFICAR_AREAS,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA CAMBIAR EL ÁREA.")
        )

        // Botones protegidos
        guardedClick(
            view = binding.btnModificarComandas,
            perm = RestPerm.MODIFICAR_COMANDAS,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA MODIFICAR COMANDAS.")
        ) { abrirModificarComandas() }

        guardedClick(
            view = binding.btnCancelarCuenta,
            perm = RestPerm.CANCELAR,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA CANCELAR LA CUENTA.")
        ) { abrirModalMotivoCancelacion() }

        guardedClick(
            view = binding.edtMesero,
            perm = RestPerm.MODIFICAR_MESERO,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA MODIFICAR EL MESERO.")
        ) {
            // seleccionarMesero starts its own coroutine, so this launch only wraps the call.
            viewLifecycleOwner.lifecycleScope.launch {
                seleccionarMesero()
            }
        }

        guardedClick(
            view = binding.btnGuardar,
            perm = RestPerm.MODIFICAR_CUENTA,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA GUARDAR LOS CAMBIOS.")
        ) { guardarCambios() }


        // Both service fields are set to "0.0", which guardarCambios reads as no service. Nothing
        // reaches the database until the save button is used.
        guardedClick(
            view = binding.btnBorrarServicio,
            perm = RestPerm.BORRAR_SERVICIO,
            title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
            message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA BORRAR EL SERVICIO.")
        ) {
            binding.edtServicioImporteValor.setText("0.0")
            binding.edtServicioPorcientoValor.setText("0.0")
            toast(TextUtils.messageCase("SERVICIO BORRADO"))
        }

        binding.btnModificarComandas.visibility = View.VISIBLE
        binding.btnBorrarServicio.visibility = View.VISIBLE
        binding.btnCancelarCuenta.visibility = View.VISIBLE

        // Only landscape rearranges the cards. Portrait keeps the layout as inflated.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            applyLandscapeTwoColumnsGrid()
        }

        // Closing needs no permission. onDismiss still restores the card if a progress overlay was
        // showing.
        binding.btnCerrar.setOnClickListener { dismiss() }
    }

    /**
     * Turns the inflated rows into three rows of two equal cards each. It needs row1 inside a
     * LinearLayout, row1 with at least two children and row2 with at least three. Otherwise it
     * returns and leaves the layout as inflated.
     */
    private fun applyLandscapeTwoColumnsGrid() {
        val row1 = binding.rowPrimera
        val row2 = binding.rowSegunda

        val rootContainer = row1.parent as? LinearLayout ?: return

        if (row1.childCount < 2 || row2.childCount < 3) return

        // Cards are captured into locals before the rows are emptied below. removeAllViews
        // detaches them, and moveCardToRow adds them back.
        val card1 = row1.getChildAt(0)
        val card2 = row1.getChildAt(1)
        val card3 = binding.cardArea
        val card4 = binding.cardMesero
        val card5 = binding.cardServicioImporte
        val card6 = binding.cardServicioPorciento

        // The third row is found by its tag, so a second call reuses it instead of adding another
        // row. A row created here has no parent, so the next check appends it to the end of the
        // container.
        var row3 = rootContainer.findViewWithTag<LinearLayout>("rowTerceraDynamic")
        if (row3 == null) {
            row3 = LinearLayout(requireContext()).apply {
                tag = "rowTerceraDynamic"
                orientation = LinearLayout.HORIZONTAL
            }
        }

        // Si no está en el root todavía, agregarla al final
        if (row3.parent == null) {
            rootContainer.addView(row3, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }

        // Limpiar las 3 filas antes de distribuir
        row1.removeAllViews()
        row2.removeAllViews()
        row3.removeAllViews()

        configureRow(row1)
        configureRow(row2)
        configureRow(row3)

        // The row built in code copies row1's padding so that all three rows line up.
        row3.setPadding(row1.paddingLeft, row1.paddingTop, row1.paddingRight, row1.paddingBottom)

        // Fila 1: Referencia + Personas
        moveCardToRow(card1, row1)
        moveCardToRow(card2, row1)

        // Fila 2: Área + Mesero
        moveCardToRow(card3, row2)
        moveCardToRow(card4, row2)

        // Fila 3: Importe + Porcentaje de servicio
        moveCardToRow(card5, row3)
        moveCardToRow(card6, row3)

        listOf(card1, card2, card3, card4, card5, card6).forEach { card ->
            styleCardAsLargeField(card)
        }
    }

    /**
     * weightSum 2 with weight 1 on each card gives each of the two cards half the row width.
     */
    private fun configureRow(row: LinearLayout) {
        row.weightSum = 2f
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL

        // The row keeps its existing params when they are already LinearLayout.LayoutParams.
        // Otherwise it gets new ones with the same sizes.
        val params = row.layoutParams as? LinearLayout.LayoutParams
            ?: LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // dp truncates. At density 2.75, for example, dp(2) gives 5 px.
        params.topMargin = dp(2)
        params.bottomMargin = dp(2)
        row.layoutParams = params
    }

    /**
     * A View can have only one parent, and addView throws if the card is still attached elsewhere,
     * so the card is removed from its current parent first.
     */
    private fun moveCardToRow(card: View, row: LinearLayout) {
        (card.parent as? ViewGroup)?.removeView(card)

        // Width 0 with weight 1 makes the row split its width between the cards by weight instead
        // of by their content.
        val params = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            val margin = dp(4)
            setMargins(margin, margin, margin, margin)
        }

        card.layoutParams = params
        row.addView(card)
    }

    /**
     * Views that are not a CardView are left unchanged. A CardView's first child gets the field
     * background, a minimum height of 68 dp and 12 dp vertical padding, and keeps its horizontal
     * padding.
     */
    private fun styleCardAsLargeField(cardView: View) {
        val card = cardView as? CardView ?: return
        card.cardElevation = dp(3).toFloat()
        card.useCompatPadding = true
        (card.getChildAt(0) as? ViewGroup)?.apply {
            background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_dialog_field_card
            )
            minimumHeight = dp(68)
            setPadding(paddingLeft, dp(12), paddingRight, dp(12))
        }
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 3 dp at density 2.625 is
     * 7.875, which gives 7 px.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    // -------------------------------------------------------------------------
    // MESERO
    // -------------------------------------------------------------------------

    internal fun seleccionarMesero() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The connection check runs on IO before any progress is shown. If it fails, the
                // method shows a toast and returns, and the overlay never appears.
                val isValid = withContext(Dispatchers.IO) {
                    IsValidConnection(this@ModificarMesaDialog)()
                }
                if (!isValid) {
                    toast("NO HAY CONEXIÓN CON EL SERVIDOR")
                    return@launch
                }

                // The overlay covers only the employee query. An exception from that query reaches
                // the catch block, which hides the overlay as well.
                showLocalProgress()

                val empleados: List<EmpleadoData> = withContext(Dispatchers.IO) {
                    obtenerEmpleadosActivos()
                }

                hideLocalProgress()

                if (empleados.isEmpty()) {
                    toast("NO HAY EMPLEADOS ACTIVOS")
                    return@launch
                }

                // Inflating with a null root means the layout's root layout params are not
                // applied. The AlertDialog supplies its own.
                val dialogView = layoutInflater.inflate(R.layout.dialog_seleccionar_mesero, null)
                val rvMeseros = dialogView.findViewById<RecyclerView>(R.id.rvMeseros)

                val dialog = AlertDialog.Builder(requireContext())
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()

                rvMeseros.layoutManager = LinearLayoutManager(requireContext())
                // The adapter receives this fragment and the AlertDialog it appears in.
                rvMeseros.adapter = MeseroAdapter(this@ModificarMesaDialog, empleados, dialog)

                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
                hideLocalProgress()
                toast("ERROR AL OBTENER MESEROS: " + (e.message?.uppercase(Locale.ROOT) ?: "DESCONOCIDO"))
            }
        }
    }

    // -------------------------------------------------------------------------
    // COMANDAS
    // -------------------------------------------------------------------------

    private fun abrirModificarComandas() {
        // idCuenta is used only for the totals query further down.
        val idCuenta = cueId.toString()
        // The overlay is shown before the coroutine starts. The early return for an empty result
        // and the finally block both hide it, and hiding it twice is harmless.
        showLocalProgress()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val comandasCompletas = withContext(Dispatchers.IO) {
                    obtenerDetallesCuentaIntegrada()
                }

                if (comandasCompletas.isEmpty()) {
                    hideLocalProgress()
                    return@launch
                }

                // Each row is a map from column name to value. Numeric columns are cast through
                // Number, so any numeric type works, and a missing or non-numeric value becomes 0.
                // Text columns go through toString, with a default.
                val listaParaEnviar = comandasCompletas.map { map ->
                    val tipo = map["tipo_registro"]?.toString() ?: ""
                    // The variant id is kept in a local because the log line below reads it.
                    val idVar = (map["cued_idvariante"] as? Number)?.toInt() ?: 0
                    // desc is a var because the apply block adds a prefix to it by type and then
                    // writes it to cued_descripcion.
                    var desc = map["Articulo_Nivel_2_o_3"]?.toString() ?: ""

                    // Se pasan todos los parámetros en orden posicional
                    ComandaArticuloCompletoData(
                        (map["cued_idcuenta"] as? Number)?.toInt() ?: 0,
                        (map["ID_Articulo"] as? Number)?.toInt() ?: 0,
                        desc,
                        map["cued_cantidad"]?.toString() ?: "1",
                        (map["cued_idtemporal"] as? Number)?.toInt() ?: 0,
                        map["cued_comanda"]?.toString() ?: "",
                        idVar,
                        (map["orden_principal"] as? Number)?.toInt() ?: 0,
                        (map["cued_posicionpadre"] as? Number)?.toInt() ?: 0,
                        (map["cued_subposicion"] as? Number)?.toInt() ?: 0,
                        (map["cued_idarticulopadre"] as? Number)?.toLong() ?: 0L,
                        map["Articulo_Padre"]?.toString(),
                        0,
                        false,
                        false,
                        false,
                        false,
                        tipo,
                        (map["grupo_padre_id"] as? Number)?.toInt() ?: 0,
                        map["Articulo_Padre"]?.toString() ?: "",
                        map["cued_precio"]?.toString(),
                        0.0,
                        0.0,
                        0,
                        0,
                        false,
                        "",
                        0,
                        0,
                        0,
                        0,
                        false,
                        false,
                        false,
                        null,
                        false,
                        0,
                        0,
                        false
                    ).apply {

                        // -------------------------------------------------------------------------
                        // nivelJerarquia
                        // -------------------------------------------------------------------------
                        nivelJerarquia = when (tipo) {
                            "ARTICULO_PADRE"       -> 0
                            "COMBO_COMPONENTE"     -> 1
                            "VARIANTE_PADRE"       -> 1
                            "VARIANTE_COMPONENTE"  -> 2
                            else                   -> 0
                        }

                        // -------------------------------------------------------------------------
                        // Prefijo visual en descripción
                        // -------------------------------------------------------------------------
                        when (tipo) {
                            "VARIANTE_PADRE" -> {
                                // For example, "Coca" becomes "  >> Coca". A description that
                                // already starts with ">>" only gets the two-space indent, so the
                                // marker is never doubled.
                                desc = if (desc.startsWith(">>")) "  $desc" else "  >> $desc"
                            }
                            "COMBO_COMPONENTE" -> {
                                // Combo components are indented with a bullet. Their level is 1.
                                desc = "  • $desc"
                            }
                            "VARIANTE_COMPONENTE" -> {
                                // Variant components get a deeper four-space indent, to match
                                // level 2.
                                desc = "    → $desc"
                            }
                            else -> {
                                // This branch covers ARTICULO_PADRE and unknown types. A leading
                                // "**" marks a comment line: "**Sin hielo" becomes "  **Sin hielo"
                                // with esComentario set to true.
                                if (desc.startsWith("**")) {
                                    this.esComentario = true
                                    desc = "  $desc"
                                }
                            }
                        }
                        // This overwrites the raw description passed to the constructor with the
                        // prefixed one.
                        cued_descripcion = desc

                        esVariante = (tipo == "VARIANTE_PADRE" || tipo == "VARIANTE_COMPONENTE")
                        esHijoCombo = (tipo == "COMBO_COMPONENTE" || tipo == "VARIANTE_COMPONENTE")
                        // An ARTICULO_PADRE counts as a combo only when it carries a parent
                        // article id above 0. For example, a parent row with cued_idarticulopadre
                        // 0 stays a plain article.
                        esCombo = (tipo == "ARTICULO_PADRE" && cued_idarticulopadre > 0)

                        Log.d("MAPEO_COMANDAS",
                            "Desc: $cued_descripcion | Tipo: $tipo | Nivel: $nivelJerarquia | " +
                                    "GrupoID: $grupoPadreId | IDVariante: $idVar")
                    }
                }

                // Obtener totales
                val totales = withContext(Dispatchers.IO) {
                    // Totals are fetched after the mapping, also on IO, and are passed to the
                    // order dialog together with the list.
                    obtenerTotalesCuenta(idCuenta)
                }
                if (listaParaEnviar.isNotEmpty()) {
                    // The order dialog is shown on the parent fragment manager, so it is not a
                    // child of this dialog.
                    ModificarComandasDialog.newInstance(
                        listaParaEnviar,
                        totales
                    ).apply {
                        // After a save, MainMesero reloads its grid through "refresh_mesas".
                        setOnComandasModificadasListener(object : ModificarComandasDialog.OnComandasModificadasListener {
                            // Neither list is read here. A save in the order dialog only sets the
                            // refresh result.
                            override fun onGuardarComandasModificadas(
                                listaArticulosFinal: List<ComandaArticuloCompletoData>,
                                listaArticulosBorrados: List<ComandaArticuloCompletoData>
                            ) = parentFragmentManager.setFragmentResult("refresh_mesas", bundleOf())
                        })
                    }.show(parentFragmentManager, "modificar_comandas")
                }
            } catch (e: Exception) {
                // Failures are logged and shown. The finally block re-enables the dialog either way.
                e.printStackTrace()
                // The exception message is upper-cased with Locale.ROOT, so the text does not
                // depend on the device language.
                toast("ERROR AL OBTENER COMANDAS: " + (e.message?.uppercase(Locale.ROOT) ?: "DESCONOCIDO"))
            } finally {
                // This runs on success, on failure and on an early return.
                hideLocalProgress()
            }
        }
    }

    // -------------------------------------------------------------------------
    // GUARDAR CAMBIOS
    // -------------------------------------------------------------------------

    private fun guardarCambios() {
        // The reference is trimmed, so surrounding spaces neither count as a change nor reach the
        // database.
        val nuevaReferencia = binding.edtMesaValor.text.toString().trim()
        // Text that is not a whole number becomes 1. A typed "0" stays 0 and is rejected by the
        // reference-and-people check below.
        val nuevasPersonas = binding.edtPersonasValor.text.toString().toIntOrNull() ?: 1
        // With no selected area, the method returns without saving and without a message.
        val areaSeleccionada = binding.spnAreaValor.selectedItem as? AreaActivaData ?: return

        val vImporte = binding.edtServicioImporteValor.text?.toString()?.trim() ?: ""
        val vPorc = binding.edtServicioPorcientoValor.text?.toString()?.trim() ?: ""

        // Only the exact text "0.0", or blank text, counts as empty. "0" or "0.00" parse to a zero
        // BigDecimal, and unparseable text also gives null.
        val nuevoImporte: BigDecimal? = if (vImporte == "0.0" || vImporte.isBlank()) {null} else {
            vImporte.toBigDecimalOrNull()
        }
        // A "%" anywhere in the text is removed before parsing, so "15%" becomes 15.
        val nuevoPorc: BigDecimal? = if (vPorc == "0.0" || vPorc.isBlank()) {null} else {vPorc.replace("%", "").toBigDecimalOrNull()}

        // Solo validar "no puede ser ambos" si AMBOS tienen valor real (no "0.0")
        if (nuevoImporte != null && nuevoImporte > BigDecimal.ZERO &&
            nuevoPorc != null && nuevoPorc > BigDecimal.ZERO) {
            // Both fields are rejected only when both hold a positive value. A zero in either one
            // is allowed through here.
            toast(TextUtils.messageCase("INGRESA SOLO UNO: IMPORTE O PORCENTAJE"))
            return
        }

        // The percentage must satisfy 0 < value ≤ 100. For example, 100 passes, while 100.5 and
        // 0.00 fail.
        if (nuevoPorc != null && (nuevoPorc <= BigDecimal.ZERO || nuevoPorc > BigDecimal(100))) {
            toast(TextUtils.messageCase("EL PORCENTAJE DEBE ESTAR ENTRE 1 Y 100"))
            return
        }

        if (nuevoImporte != null && nuevoImporte < BigDecimal.ZERO) {
            toast(TextUtils.messageCase("EL IMPORTE NO PUEDE SER NEGATIVO"))
            return
        }

        // The reference and people checks come after the service checks, so a service error is
        // reported first.
        if (nuevaReferencia.isEmpty() || nuevasPersonas <= 0) {
            toast(TextUtils.messageCase("INGRESA REFERENCIA Y PERSONAS"))
            return
        }

        // Service values are compared as strings, not numbers. Stored "10.5" against typed "10.50"
        // counts as a change, because toPlainString keeps the scale. A cleared field (null) is
        // compared as "0.0", so it matches a null stored value. The waiter is compared with the
        // one the dialog was opened with, since picking another one overwrites idMeseroActual.
        val sinCambios =
            nuevaReferencia == referenciaActual &&
                    nuevasPersonas == personasActual &&
                    areaSeleccionada.are_id == idAreaActual &&
                    idMeseroActual == arguments?.getInt(ARG_ID_MESERO, -1) &&
                    (nuevoImporte?.toPlainString() ?: "0.0") ==
                    (servicioImporteActual ?: "0.0") &&
                    (nuevoPorc?.toPlainString() ?: "0.0") ==
                    (servicioPorcActual?.replace("%", "") ?: "0.0")

        // When nothing changed, the method returns before the overlay or any database call.
        if (sinCambios) {
            toast(TextUtils.messageCase("NO HAY CAMBIOS PARA GUARDAR"))
            return
        }

        // The overlay is shown before launching and makes the dialog non-cancelable until
        // hideLocalProgress runs in finally.
        showLocalProgress()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val exito = withContext(Dispatchers.IO) {
                    // A cleared service value is passed as null. areaSeleccionada is the spinner's
                    // AreaActivaData object itself.
                    actualizarCuentaBasica(
                        nuevaReferencia,
                        nuevasPersonas,
                        areaSeleccionada,
                        nuevoImporte,
                        nuevoPorc
                    )
                }
                if (exito) {
                    toast(TextUtils.messageCase("CAMBIOS GUARDADOS"))
                    // The refresh result is set before dismiss, so the parent receives it as this
                    // dialog closes.
                    parentFragmentManager.setFragmentResult("refresh_mesas", bundleOf())
                    dismiss()
                } else {
                    toast(TextUtils.messageCase("ERROR AL GUARDAR"))
                }
            } catch (e: Exception) {
                Log.e("ModificarMesaDialog", "Error: ${e.message}", e)
                // The raw exception message goes into the toast, and toast applies messageCase to
                // it once more.
                toast(TextUtils.messageCase("ERROR: ${e.message}"))
            } finally {
                hideLocalProgress()
            }
        }
    }

    // -------------------------------------------------------------------------
    // UTILIDADES
    // -------------------------------------------------------------------------

    internal fun toast(msg: String) {
        // messageCase is applied again even to text that is already cased. A fragment already
        // detached (a call that ended after rotation) has no context and shows nothing.
        Toast.makeText(context ?: return, TextUtils.messageCase(msg), Toast.LENGTH_SHORT).show()
    }

    /**
     * The field becomes tap-only: tapping opens an InputDialog, and the permission is checked on
     * every tap.
     */
    private fun prepareProtectedEditTextMod(
        editText: EditText,
        requiredPerm: RestPerm,
        dialogTitle: String = TextUtils.titleCase("INGRESE VALOR"),
        numericOnly: Boolean = false,
        numericDecimal: Boolean = false
    ) {
        // numericOnly is tested first, so a caller that sets both flags gets whole numbers only.
        val inputType = when {
            numericOnly -> InputType.TYPE_CLASS_NUMBER
            numericDecimal -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }

        // With no focus and no cursor, touching the field neither opens the keyboard nor allows
        // typing. Its text changes only through mostrarDialogoInput.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false

        editText.setOnClickListener {
            // With the permission, the input dialog opens at once. Without it, the block passed to
            // pedirAutorizacionPermiso is what opens it.
            if (!perms.has(requiredPerm)) {
                pedirAutorizacionPermiso(
                    perm = requiredPerm,
                    title = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
                    message = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA MODIFICAR ESTE CAMPO.")
                ) {
                    mostrarDialogoInput(editText, dialogTitle, inputType)
                }
                return@setOnClickListener
            }

            mostrarDialogoInput(editText, dialogTitle, inputType)
        }
    }

    internal fun mostrarDialogoInput(editText: EditText, dialogTitle: String, inputType: Int) {
        // The tag is built from the EditText's id. A second tap while that field's dialog is still
        // in childFragmentManager does nothing, which blocks duplicates from quick taps.
        val tag = "input_dialog_mod_${editText.id}"
        if (childFragmentManager.findFragmentByTag(tag) != null) return

        InputDialog()
            .setInitialText(editText.text.toString())
            .setHint(TextUtils.labelCase(editText.hint?.toString().orEmpty()))
            .setInputType(inputType)
            .setTitle(dialogTitle)
            .setListener(object : InputDialog.OnInputListener {
                override fun onTextEntered(text: String) {
                    // setText here fires the service TextWatchers, which is how the opposite
                    // service field gets reset.
                    editText.setText(text)
                }
            })
            .show(childFragmentManager, tag)
    }

    /**
     * Unlike the text fields, the spinner is guarded on touch, because a Spinner opens its list
     * itself rather than through a click listener set here.
     */
    private fun guardedSpinner(
        spinner: Spinner,
        perm: RestPerm,
        title: String = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
        message: String = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA ESTA ACCIÓN.")
    ) {
        // Each guardedSpinner call captures its own flag, so a flag belongs to one spinner only.
        var allowOneTouch = false

        // Only ACTION_DOWN is checked. Returning true consumes the touch so the spinner does not
        // open. After authorization the flag is set and performClick opens it; performClick does
        // not pass through this listener, so the flag is cleared right after and later touches
        // are checked again.
        spinner.setOnTouchListener { _, ev ->
            if (ev.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
            if (allowOneTouch) {
                allowOneTouch = false
                false
            } else if (!perms.has(perm)) {
                pedirAutorizacionPermiso(
                    perm = perm,
                    title = title,
                    message = message
                ) {
                    allowOneTouch = true
                    spinner.performClick()
                    allowOneTouch = false
                }
                true
            } else false
        }
    }

    /**
     * The permission is checked on every click, not once. With it, action runs directly. Without
     * it, action is the block handed to pedirAutorizacionPermiso.
     */
    private fun guardedClick(
        view: View,
        perm: RestPerm,
        title: String = TextUtils.titleCase("AUTORIZACIÓN REQUERIDA"),
        message: String = TextUtils.messageCase("SE REQUIERE AUTORIZACIÓN PARA ESTA ACCIÓN."),
        action: () -> Unit
    ) {
        view.setOnClickListener {
            if (perms.has(perm)) action()
            else pedirAutorizacionPermiso(
                perm = perm,
                title = title,
                message = message
            ) { action.invoke() }
        }
    }

    // -------------------------------------------------------------------------
    // LOADING
    // -------------------------------------------------------------------------

    private fun showLocalProgress() {
        // bringToFront makes the overlay draw above the card. invalidate requests a redraw so the
        // change shows at once.
        binding.loadingOverlay.visibility = View.VISIBLE
        binding.loadingOverlay.bringToFront()
        binding.root.invalidate()
        binding.card.isEnabled = false
        binding.card.alpha = 0.5f
        binding.ivLoadingLogo.startAnimation(
            AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_loading)
        )
        // While loading, back and outside taps cannot dismiss the dialog. hideLocalProgress turns
        // this back on.
        isCancelable = false
    }

    /**
     * Every call that shows the overlay pairs it with this method, either in finally or on every
     * exit path.
     */
    private fun hideLocalProgress() {
        // A database call can end after onDestroyView (rotation); with no view left there is
        // nothing to hide.
        val binding = _binding ?: return
        binding.ivLoadingLogo.clearAnimation()
        binding.loadingOverlay.visibility = View.GONE
        binding.card.isEnabled = true
        binding.card.alpha = 1f
        isCancelable = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideLocalProgress()   // Restaura card si quedó deshabilitado
        super.onDismiss(dialog)
    }

    /**
     * After super, the binding is dropped so the destroyed view is not kept alive. From then on,
     * binding throws and _binding is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun abrirModalMotivoCancelacion() {
        // A fixed tag means only one reason dialog can be open at a time.
        val tag = "input_dialog_motivo_cancelacion"
        if (childFragmentManager.findFragmentByTag(tag) != null) return

        InputDialog()
            .setInitialText("")
            .setHint(TextUtils.labelCase(""))
            .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            .setTitle(TextUtils.titleCase("MOTIVO CANCELACIÓN"))
            .setListener(object : InputDialog.OnInputListener {
                override fun onTextEntered(text: String) {
                    val motivo = text.trim()
                    // A reason made only of spaces also trims to empty, so nothing happens and no
                    // confirmation appears.
                    if (motivo.isEmpty()) return  // no permitir motivo vacío
                    confirmarCancelacionCuenta(motivo)
                }
            })
            .show(childFragmentManager, tag)
    }

    private fun confirmarCancelacionCuenta(motivo: String) {
        // A null root means the layout's root layout params are not applied. The AlertDialog sets
        // the size.
        val vista = layoutInflater.inflate(R.layout.dialog_cancelar_cuenta, null)

        vista.findViewById<TextView>(R.id.tvTitulo).text =
            TextUtils.titleCase("cancelar cuenta")

        vista.findViewById<TextView>(R.id.tvMessage).text =
            TextUtils.messageCase("¿desea continuar?\n\nesta acción no se puede deshacer.")

        vista.findViewById<TextView>(R.id.tvBtnNo).text =
            TextUtils.titleCase("no")

        vista.findViewById<TextView>(R.id.tvBtnSi).text =
            TextUtils.titleCase("sí, cancelar")

        // A non-cancelable dialog can be closed only by its two buttons.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(vista)
            .setCancelable(false)
            .create()

        vista.findViewById<LinearLayout>(R.id.btnNo).setOnClickListener {
            dialog.dismiss()
        }

        vista.findViewById<LinearLayout>(R.id.btnSi).setOnClickListener {
            // ejecutarCancelacionCuenta returns as soon as its coroutine is launched, so the
            // confirmation closes right away while this dialog shows the overlay.
            ejecutarCancelacionCuenta(motivo)
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun ejecutarCancelacionCuenta(motivo: String) {
        // The overlay is shown before the IO call and hidden in finally, whatever the result.
        showLocalProgress()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val exitoso = withContext(Dispatchers.IO) {
                    cancelarCuenta(motivo)
                }

                // On a false result a message is shown and this dialog stays open.
                if (exitoso) {
                    // On success, the refresh result is set before dismiss, as in guardarCambios.
                    parentFragmentManager.setFragmentResult("refresh_mesas", bundleOf())
                    dismiss()
                } else {
                    toast(TextUtils.messageCase("NO SE PUDO CANCELAR LA CUENTA"))
                }
            } catch (e: Exception) {
                // Errors are logged and shown. The finally block re-enables the dialog.
                Log.e("ModificarMesaDialog", "Error al cancelar cuenta: ${e.message}", e)
                toast(TextUtils.messageCase("ERROR: ${e.message}"))
            } finally {
                hideLocalProgress()
            }
        }
    }

}
