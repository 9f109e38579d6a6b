/*
 * Opens a mesa: the modal collects the mesa name, the number of persons and an area, then writes
 * the new cuenta to the external database through a generated stored procedure. onCreate reads the
 * waiter id and area list from the arguments and builds the database and permission helpers.
 * onViewCreated fills the automatic fields, wires permission-guarded inputs and rearranges the
 * card rows by orientation, and onStart sizes the window. Database work runs in lifecycleScope
 * coroutines that switch to Dispatchers.IO, and cargarMonedas sets currency values that
 * guardarMesa later puts into the insert. A successful save posts "refresh_mesas" to the parent
 * fragment manager and dismisses.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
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
import com.example.versatilcomandera.data.HorarioPrecioData
import com.example.versatilcomandera.databinding.BottomsheetAbrirMesaBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.helpers.LoadingHelper
import com.example.versatilcomandera.logic.RestCuentasHelper
import com.nordanix.versatilcomandera.clases.HorarioPrecioManager
import com.nordanix.versatilcomandera.clases.MonedaManager

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Create it through newInstance so onCreate finds its arguments; without them the waiter id is -1
 * and the area spinner is empty, so guardarMesa stops at its area check.
 */
class AbrirMesaDialog : DialogFragment() {

    private var _binding: BottomsheetAbrirMesaBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws, which
     * is why the coroutine cleanup paths read _binding directly instead.
     */
    internal val binding get() = _binding!!

    internal lateinit var db: DBExterna
    private lateinit var perms: PermissionManager

    /**
     * Stays -1 when no arguments were given; the value is shown in edtMesero, passed to
     * PermissionManager.attach and written by guardarMesa.
     */
    internal var idMesero: Int = -1
    internal var nombreMesero: String = ""
    private var listaAreas: List<AreaActivaData> = emptyList()

    /**
     * guardarMesa uses these defaults (currency id 0, exchange rate "1" as text) whenever
     * cargarMonedas has not replaced them or has failed.
     */
    private var idMonedaUno: Int = 0
    private var tipoCambioMonedaUno: String = "1"
    private var horariosPrecio: List<HorarioPrecioData> = emptyList()

    /**
     * Read from the "MyPrefs" preferences on every access, with 1 when the key is missing;
     * requireContext makes this throw once the fragment is detached.
     */
    private val idTerminal: Int
        get() = requireContext()
            .getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE)
            .getInt("terminalNumero", 1)

    /**
     * Same source and default as idTerminal; both values go into the insert and into the stored
     * procedure name.
     */
    private val idSucursal: Int
        get() = requireContext()
            .getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE)
            .getInt("sucuNumero", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments give -1 and an empty list rather than a crash.
        idMesero = arguments?.getInt(KEY_ID_MESERO) ?: -1
        listaAreas =
            arguments?.getParcelableArrayList<AreaActivaData>(KEY_AREAS) ?: emptyList()

        db = DBExterna(requireContext())
        // PermissionManager is bound to the waiter id read just above, so the arguments must be
        // read first; every perms.has call in this class checks that id.
        perms = PermissionManager(requireContext()).attach(idMesero)

        // setStyle only takes effect when it is called before onCreateDialog builds the dialog, so
        // it must stay in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_Alert)
        isCancelable = true

        val prefs =
            requireContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE)

        // SharedPreferences.getString may return null, so the elvis turns that into an empty name.
        nombreMesero = prefs.getString("nombreUser", "") ?: ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestWindowFeature has to run before content is added to the window, which the
            // DialogFragment does later when it attaches the view.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        // The binding is kept until onDestroyView clears it.
        _binding = BottomsheetAbrirMesaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // ===== TAMAÑO / ESTILO DEL MODAL =====
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // Worked example: a portrait 1080x2340 screen gives 1015x1825 px (0.94 and 0.78,
        // truncated), and a landscape 2340x1080 screen gives 1755x864 px.
        val widthPercent = if (isPortrait) 0.94f else 0.75f
        val heightPercent = if (isPortrait) 0.78f else 0.80f

        val dm = resources.displayMetrics
        val width = (dm.widthPixels * widthPercent).toInt()
        val height = (dm.heightPixels * heightPercent).toInt()

        // The window is only present once the dialog exists; let skips the block otherwise.
        dialog?.window?.let { window ->
            window.setLayout(width, height)
            // A transparent window background leaves only the inflated layout's own background
            // visible around the content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)

            // The attributes are changed and then reassigned, because the window only applies new
            // attributes when they are set back.
            val params = window.attributes
            params.windowAnimations = android.R.style.Animation_Dialog
            window.attributes = params

            // ADJUST_RESIZE shrinks the window while the keyboard is open, so the fields stay
            // reachable.
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }

        // Posted so the click runs after the view is attached. It fires the listener set by
        // prepareProtectedEditText and opens the mesa input right away when the permission is
        // held. onStart repeats on every restart, but that listener's tag check stops a second
        // dialog while one is open.
        binding.edtMesaValor.post {
            binding.edtMesaValor.performClick()
        }
        // These buttons are hidden here and in onViewCreated alike.
        binding.btnModificarComandas.visibility = View.GONE
        binding.btnBorrarServicio.visibility = View.GONE
        binding.btnCancelarCuenta.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitulo.text = "ABRIR MESA"
        // ===== DATOS AUTO =====
        binding.edtMesero.text = "$idMesero | $nombreMesero"

        // The time uses a fixed zone instead of the device zone and is shown on a 12-hour clock
        // with an AM/PM marker.
        val now = ZonedDateTime.now(ZoneId.of("America/Tijuana"))
        val fmt = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a")
        binding.tvFechaInicio.text = "INICIO | ${now.format(fmt)}"

        // ===== VALORES INICIALES =====
        binding.edtServicioImporteValor.setText("0.0")
        // Both service fields start at "0.0" and are disabled further down by bloquearCampo.
        binding.edtServicioPorcientoValor.setText("0.0")

        // ===== CARGA BD =====
        cargarMonedas()
        // Both loads are launched in lifecycleScope, and onViewCreated continues without waiting
        // for them.
        cargarHorarios()

        // ===== SPINNER AREAS =====
        binding.spnAreaValor.adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            listaAreas
        ).apply {
            // ArrayAdapter shows each AreaActivaData through its toString; guardarMesa later reads
            // the selected object back from the spinner.
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // ===== CAMPOS EDITABLES PROTEGIDOS =====
        binding.edtPersonasValor.prepareProtectedEditText(
            requiredPerm = RestPerm.INGRESAR_CUENTA,
            numericOnly = true,
            dialogTitle = "Número de personas"
        )

        // A tap opens a numeric input for the mesa name, while the long-press handler below offers
        // a text keyboard for the same field.
        binding.edtMesaValor.prepareProtectedEditText(
            requiredPerm = RestPerm.INGRESAR_CUENTA,
            numericOnly = true,
            dialogTitle = "Nombre de mesa"
        )

        // ===== OCULTAR BOTONES NO USADOS =====
        binding.btnModificarComandas.visibility = View.GONE
        binding.btnBorrarServicio.visibility = View.GONE
        binding.btnCancelarCuenta.visibility = View.GONE

// ===== DISTRIBUCIÓN SEGÚN ORIENTACIÓN =====
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Landscape shows the two service cards and lays out three two-column rows; portrait hides
        // them and keeps two rows.
        if (isLandscape) {
            binding.cardServicioImporte.visibility = View.VISIBLE
            binding.cardServicioPorciento.visibility = View.VISIBLE
            applyLandscapeTwoColumnsGrid()
        } else {
            binding.cardServicioImporte.visibility = View.GONE
            binding.cardServicioPorciento.visibility = View.GONE

            val cardArea = binding.cardArea
            val rowSegunda = binding.rowSegunda

            // Remover del padre actual correctamente
            (cardArea.parent as? ViewGroup)?.removeView(cardArea)

            // A view can only have one parent, so it is removed above before addView. Width 0 with
            // weight 1 gives the area card half of a row whose weightSum is 2.
            cardArea.layoutParams = LinearLayout.LayoutParams(
                0, // 0dp para que respete el weight
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )

            // Index 0 puts the area card first in the second row.
            rowSegunda.addView(cardArea, 0)

            binding.rowPrimera.weightSum = 2f
            binding.rowSegunda.weightSum = 2f
        }

        // ===== LAYOUT PARAMS DEL BOTÓN (PARA QUITAR WEIGHT Y USAR TAMAÑO PERSONALIZADO) =====
        val btnParams = binding.btnGuardar.layoutParams as LinearLayout.LayoutParams
        
        // Removemos el weight para que no ocupe todo el ancho
        btnParams.width = 0
        // The cast above requires btnGuardar's parent to be a LinearLayout, or it throws. Clearing
        // the weight lets the fixed pixel width set below take effect.
        btnParams.weight = 0f
        
        // Definimos el tamaño deseado (200dp)
        val targetWidthDp = 200
        val density = resources.displayMetrics.density
        // Example: at density 2.75, 200 dp becomes 550 px.
        val targetWidthPx = (targetWidthDp * density).toInt()
        
        btnParams.width = targetWidthPx
        
        // Ajustamos márgenes laterales
        val marginHorizontalDp = 16
        val marginHorizontalPx = (marginHorizontalDp * density).toInt()
        // At density 2.75, 16 dp becomes 44 px on each side; the existing top and bottom margins
        // are kept.
        btnParams.setMargins(marginHorizontalPx, btnParams.topMargin, marginHorizontalPx, btnParams.bottomMargin)
        
        // Ajustamos padding interno
        val paddingHorizontalDp = 16
        val paddingHorizontalPx = (paddingHorizontalDp * density).toInt()
        binding.btnGuardar.setPadding(paddingHorizontalPx, binding.btnGuardar.paddingTop, paddingHorizontalPx, binding.btnGuardar.paddingBottom)
        
        // Reassigning layoutParams requests a new layout with the changed width and margins.
        binding.btnGuardar.layoutParams = btnParams
        
// En landscape, el contenedor del botón centra su contenido horizontalmente
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The safe cast leaves gravity untouched when the parent is not a LinearLayout.
            val parent = binding.btnGuardar.parent as? LinearLayout
            parent?.gravity = Gravity.CENTER_HORIZONTAL
        }

        // ===== HANDLERS EDITABLES =====
        binding.edtMesaValor.setOnLongClickListener {
            // Without the permission the long press is still consumed. Returning true also stops a
            // normal click from following the long press.
            if (!perms.has(RestPerm.INGRESAR_CUENTA)) {
                return@setOnLongClickListener true
            }

            // This tag prefix differs from the "input_dialog_" tag used by the tap dialog, so each
            // kind of dialog is de-duplicated on its own.
            val tag = "input_dialog_alpha_${binding.edtMesaValor.id}"
            if (childFragmentManager.findFragmentByTag(tag) != null) {
                return@setOnLongClickListener true
            }

            // The entered text comes back through EdtMesaValorInputListener, which is given this
            // fragment.
            InputDialog()
                .setInitialText(binding.edtMesaValor.text.toString())
                .setHint(binding.edtMesaValor.hint?.toString() ?: "")
                .setTitle("Nombre de mesa")
                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .setListener(EdtMesaValorInputListener(this))
                .show(childFragmentManager, tag)

            true
        }

        // ===== CAMPOS EDITABLES BLOQUEADOS =====
        bloquearCampo(binding.edtServicioImporteValor)
        // Disabled and not focusable, so neither the keyboard nor an input dialog can reach these
        // fields.
        bloquearCampo(binding.edtServicioPorcientoValor)

        // ===== SPINNER =====
        binding.spnAreaValor.guardedSpinner(
            perm = RestPerm.MODIFICAR_AREAS,
            title = "AUTORIZACIÓN REQUERIDA",
            message = "SE REQUIERE AUTORIZACIÓN PARA CAMBIAR EL ÁREA."
        )

        // ===== MESERO =====
        binding.edtMesero.guardedClick(
            perm = RestPerm.MODIFICAR_MESERO,
            title = "AUTORIZACIÓN REQUERIDA",
            message = "SE REQUIERE AUTORIZACIÓN PARA MODIFICAR EL MESERO."
        ) {
            // Runs directly when MODIFICAR_MESERO is held; otherwise it is the callback handed to
            // pedirAutorizacionPermiso.
            seleccionarMesero()
        }

        // Validation and the database writes all happen inside guardarMesa.
        binding.btnGuardar.setOnClickListener { guardarMesa() }
        binding.btnCerrar.setOnClickListener { dismiss() }
    }

    /**
     * Turns the field off for both focus and input. The empty click listener replaces any listener
     * set on it earlier.
     */
    private fun bloquearCampo(editText: EditText) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.isEnabled = false
        editText.setOnClickListener { }
    }

    internal fun toast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Moves six cards into three rows of two. It returns with nothing changed when the rows'
     * container is not a LinearLayout or when the rows hold fewer than 2 and 3 children. Children
     * 0 and 1 of rowPrimera are taken as the mesa and persons cards.
     */
    private fun applyLandscapeTwoColumnsGrid() {
        val rowPrimera = binding.rowPrimera
        val rowSegunda = binding.rowSegunda

        val container = rowPrimera.parent as? LinearLayout ?: return

        if (rowPrimera.childCount < 2 || rowSegunda.childCount < 3) return

        val cardMesa: View = rowPrimera.getChildAt(0)
        val cardPersonas: View = rowPrimera.getChildAt(1)
        val cardArea: View = binding.cardArea
        val cardMesero: View = binding.cardMesero
        val cardImporte: View = binding.cardServicioImporte
        val cardPorciento: View = binding.cardServicioPorciento

        // Tercera fila, creada una sola vez y reutilizada por su tag
        val rowTercera = container
            .findViewWithTag<LinearLayout>("rowTerceraDynamic")
            ?: LinearLayout(requireContext()).apply {
                // The tag is how a later call finds this row again.
                tag = "rowTerceraDynamic"
                orientation = LinearLayout.HORIZONTAL
            }

        // The row is added only when it is new (no parent yet), so a repeated call never inserts a
        // second third row.
        if (rowTercera.parent == null) {
            container.addView(
                rowTercera,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // All three rows are cleared before the cards are placed again, so any other children of
        // these rows are dropped.
        rowPrimera.removeAllViews()
        rowSegunda.removeAllViews()
        rowTercera.removeAllViews()

        configureRow(rowPrimera)
        configureRow(rowSegunda)
        configureRow(rowTercera)

        // The dynamic row copies rowPrimera's padding so its cards line up with the XML rows.
        rowTercera.setPadding(
            rowPrimera.paddingLeft,
            rowPrimera.paddingTop,
            rowPrimera.paddingRight,
            rowPrimera.paddingBottom
        )

        moveCardToRow(cardMesa, rowPrimera)
        moveCardToRow(cardPersonas, rowPrimera)

        moveCardToRow(cardArea, rowSegunda)
        moveCardToRow(cardMesero, rowSegunda)

        moveCardToRow(cardImporte, rowTercera)
        moveCardToRow(cardPorciento, rowTercera)

        // Each card is styled after it has been placed.
        listOf(
            cardMesa,
            cardPersonas,
            cardArea,
            cardMesero,
            cardImporte,
            cardPorciento
        ).forEach { card ->
            styleCardAsLargeField(card)
        }
    }

    /**
     * Keeps the row's existing LinearLayout params when it has them and otherwise creates new
     * ones. It then forces match-parent width, wrap-content height and 2 dp vertical margins.
     */
    private fun configureRow(row: LinearLayout) {
        row.apply {
            weightSum = 2f
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            val rowParams = layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            rowParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                topMargin = dp(2)
                bottomMargin = dp(2)
            }

            layoutParams = rowParams
        }
    }

    /**
     * Detaches the card from whatever parent it has, then gives it width 0 and weight 1. In a row
     * with weightSum 2, two such cards each take half.
     */
    private fun moveCardToRow(card: View, row: LinearLayout) {
        (card.parent as? ViewGroup)?.removeView(card)

        // New params replace the card's old ones, including any weight or size it had before the
        // move.
        card.layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        ).apply {
            val margin = dp(4)
            setMargins(margin, margin, margin, margin)
        }

        // addView appends, so the order of the moveCardToRow calls sets the left and right
        // position of each card.
        row.addView(card)
    }

    /**
     * Only CardView instances are styled; any other view is returned untouched.
     */
    private fun styleCardAsLargeField(cardView: View) {
        val card = cardView as? androidx.cardview.widget.CardView ?: return

        card.cardElevation = dp(3).toFloat()
        card.useCompatPadding = true

        // The card's first child has to be a ViewGroup for the background, height and padding to
        // be applied.
        val content = card.getChildAt(0) as? ViewGroup ?: return

        content.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_dialog_field_card
        )

        // Example: at density 2, 68 dp gives a minimum height of 136 px.
        content.minimumHeight = dp(68)
        content.setPadding(
            content.paddingLeft,
            dp(12),
            content.paddingRight,
            dp(12)
        )
    }

    /**
     * Truncates instead of rounding: dp(3) at density 2.75 is 8.25, which becomes 8.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Turns the EditText into a tap target. Typing happens in an InputDialog, and only when the
     * permission is held.
     */
    private fun EditText.prepareProtectedEditText(
        requiredPerm: RestPerm,
        numericOnly: Boolean = false,
        numericDecimal: Boolean = false,
        dialogTitle: String = "INGRESE VALOR"
    ) {
        // numericOnly wins when both flags are true. With neither flag set, the input is plain
        // text with sentence capitalisation.
        val inputType = when {
            numericOnly -> InputType.TYPE_CLASS_NUMBER
            numericDecimal -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }

        // With focus off, a tap does not open the keyboard on the field and goes to the click
        // listener instead.
        isFocusable = false
        isFocusableInTouchMode = false
        isCursorVisible = false

        // Without the permission the tap is ignored silently. No authorization is asked here,
        // unlike in guardedClick and guardedSpinner.
        setOnClickListener {
            if (!perms.has(requiredPerm)) {
                return@setOnClickListener
            }

            // One tag per view id, so a field cannot open a second dialog while its first is still
            // in the child fragment manager.
            val tag = "input_dialog_${this.id}"
            if (childFragmentManager.findFragmentByTag(tag) != null) {
                return@setOnClickListener
            }

            // The dialog starts from the field's current text and hint.
            // ProtectedEditTextInputListener receives this EditText to handle the result.
            InputDialog()
                .setInitialText(text.toString())
                .setHint(hint?.toString() ?: "")
                .setInputType(inputType)
                .setTitle(dialogTitle)
                .setListener(ProtectedEditTextInputListener(this))
                .show(childFragmentManager, tag)
        }
    }

    /**
     * Lets the spinner open freely when the permission is held. Otherwise it asks for
     * authorization and opens the spinner itself once the callback runs.
     */
    private fun Spinner.guardedSpinner(
        perm: RestPerm,
        title: String = "AUTORIZACIÓN REQUERIDA",
        message: String = "SE REQUIERE AUTORIZACIÓN PARA ESTA ACCIÓN."
    ) {
        // Kept by the closure, so each guarded spinner has its own one-shot flag.
        var allowOneTouch = false

        // Only ACTION_DOWN is checked; returning false for every other event lets the spinner
        // handle it normally.
        setOnTouchListener { _, ev ->
            if (ev.action != android.view.MotionEvent.ACTION_DOWN) {
                return@setOnTouchListener false
            }

            // A down event that arrives while the flag is set passes through once and clears the
            // flag.
            if (allowOneTouch) {
                allowOneTouch = false
                return@setOnTouchListener false
            }

            // With the permission held, the flag is also cleared so it cannot carry over to a
            // later touch.
            if (perms.has(perm)) {
                allowOneTouch = false
                return@setOnTouchListener false
            }

            // The down event is consumed (true below), so the spinner does not open. The callback
            // sets the flag and reopens the spinner by code.
            pedirAutorizacionPermiso(perm, title, message) {
                allowOneTouch = true

                // post defers the click until the current touch handling has finished.
                post {
                    performClick()
                    // performClick no pasa por este listener: la autorización vale solo para esta apertura
                    allowOneTouch = false
                }
            }

            true
        }
    }

    /**
     * Runs action at once when the permission is held. Otherwise action is passed as the callback
     * to pedirAutorizacionPermiso.
     */
    private fun View.guardedClick(
        perm: RestPerm,
        title: String = "AUTORIZACIÓN REQUERIDA",
        message: String = "SE REQUIERE AUTORIZACIÓN PARA ESTA ACCIÓN.",
        action: () -> Unit
    ) {
        setOnClickListener {
            if (perms.has(perm)) {
                action()
            } else {
                pedirAutorizacionPermiso(perm, title, message) { action() }
            }
        }
    }

    // =====================================================================
    // SELECCIONAR MESERO
    // =====================================================================

    private fun seleccionarMesero() {
        // Launched in the fragment's lifecycleScope, which can outlive the view. That is why the
        // catch block checks _binding.
        lifecycleScope.launch {
            // Captured before the try, so the catch block still has the activity when
            // requireActivity would throw.
            val actividad = requireActivity()
            try {
                // When the check fails, the loader has not been shown yet, so only the toast is
                // needed.
                if (!withContext(Dispatchers.IO) { seleccionarMeseroIsValid() }) {
                    toast("NO HAY CONEXIÓN CON EL SERVIDOR")
                    return@launch
                }

                // Mostrar loader mientras se consultan los empleados
                LoadingHelper.showLoading(requireActivity(), binding.loadingOverlay, binding.ivLoadingLogo)

                // A failure here goes to the catch block, which hides the loader that was just
                // shown.
                val meseros = withContext(Dispatchers.IO) { seleccionarMeseroEmpleadosActivos() }

                // Ocultar loader
                LoadingHelper.hideLoading(requireActivity(), binding.loadingOverlay, binding.ivLoadingLogo)

                // The loader is already hidden by this point, so an early return leaves nothing
                // blocked.
                if (meseros.isEmpty()) {
                    toast("NO HAY EMPLEADOS ACTIVOS")
                    return@launch
                }

                // The view is inflated with no parent because AlertDialog.setView attaches it.
                val dialogView = layoutInflater.inflate(R.layout.dialog_seleccionar_mesero, null)
                val rv = dialogView.findViewById<RecyclerView>(R.id.rvMeseros)

                val dialog = AlertDialog.Builder(requireContext())
                    .setView(dialogView)
                    .setCancelable(true)
                    .create()

                rv.layoutManager = LinearLayoutManager(requireContext())
                // The adapter gets both this fragment and the AlertDialog, so a selection can
                // update the fragment and close the list.
                rv.adapter = SeleccionarMeseroAdapter(
                    dialog = this@AbrirMesaDialog,
                    empleados = meseros,
                    alertDialog = dialog
                )

                dialog.show()
            } catch (e: Exception) {
                // Asegurarse de ocultar loader si hay error; si el diálogo ya se cerró mientras
                // consultaba, solo se desbloquea la ventana de la actividad
                e.printStackTrace()
                _binding?.let { LoadingHelper.hideLoading(actividad, it.loadingOverlay, it.ivLoadingLogo) }
                    ?: actividad.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // isAdded guards the toast, whose requireContext would throw once the fragment is
                // detached.
                if (isAdded) toast("ERROR AL OBTENER MESEROS: ${e.message?.uppercase() ?: "DESCONOCIDO"}")
            }
        }
    }

    // =====================================================================
    // GUARDAR
    // =====================================================================

    private fun guardarMesa() {
        // The name is trimmed, so a name made only of spaces counts as empty.
        val mesa = binding.edtMesaValor.text.toString().trim()
        // Text that is not a number, including empty text, counts as 1 person; "0" gives 0 and
        // stops at the check below.
        val personas = binding.edtPersonasValor.text.toString().toIntOrNull() ?: 1
        val area = binding.spnAreaValor.selectedItem as? AreaActivaData

        // Invalid input returns silently, before the loader is shown.
        if (mesa.isEmpty() || personas <= 0 || area == null) {
            return
        }

        // ✅ Mostrar loader ANTES de iniciar la operación
        val actividad = requireActivity()
        // The loader is shown before the coroutine starts, and the finally block hides it on every
        // path, including the early returns.
        LoadingHelper.showLoading(actividad, binding.loadingOverlay, binding.ivLoadingLogo)

        lifecycleScope.launch {
            try {
                // When the check fails, the coroutine returns, finally hides the loader and the
                // dialog stays open.
                val isValid = withContext(Dispatchers.IO) { guardarMesaIsValid() }
                if (!isValid) {
                    return@launch
                }

                // The pair holds the new cuenta id first and the folio to use second.
                val folioData = withContext(Dispatchers.IO) { guardarMesaLeerSiguienteIdYFolio() }
                val idCuenta = folioData.first
                val folioObtenido = folioData.second
                // Example: folio 41 is used for this cuenta and 42 is written as the next folio.
                val folioSiguiente = folioObtenido + 1

                // Construimos el SQL
                val comanaSql = buildString {
                    // The cuenta insert comes first in the script, with "COMEDOR", the selected
                    // area id and the currency values set by cargarMonedas.
                    append(
                        RestCuentasHelper.insertCuentaStr(
                            idCuenta,
                            idSucursal,
                            idTerminal,
                            folioObtenido,
                            personas,
                            mesa,
                            "COMEDOR",
                            area.are_id,
                            1,
                            1,
                            idMesero,
                            idMoneda = idMonedaUno,
                            tipoCambio = tipoCambioMonedaUno
                        )
                    )
                    // A blank line separates the insert from the folio update inside the procedure
                    // body.
                    append("\n\n")
                    append(RestCuentasHelper.updateSiguienteCuentaFolioStr(folioSiguiente))
                }

                // Creamos el SP en la BD
                val nombreSP = "comanacs${idSucursal}t${idTerminal}"

                // The name depends on branch and terminal, for example "comanacs3t2" for branch 3
                // and terminal 2, so each terminal gets its own procedure.
                val spCreado = withContext(Dispatchers.IO) { guardarMesaCrearProcedimiento(nombreSP, comanaSql) }

                // When the procedure could not be created, the result is 0 and the save is treated
                // as failed.
                val resultado = if (spCreado) {
                    withContext(Dispatchers.IO) { guardarMesaEjecutarProcedimiento(nombreSP) }
                } else {
                    0
                }

                // Only a non-null, non-zero result counts as success; anything else leaves the
                // dialog open.
                if (resultado != null && resultado != 0) {
                    // The parent fragment manager receives "refresh_mesas" with an empty bundle
                    // before the dismiss.
                    parentFragmentManager.setFragmentResult(
                        "refresh_mesas",
                        bundleOf()
                    )
                    dismiss()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message is shown in upper case, with "DESCONOCIDO" when the
                // message is null.
                if (isAdded) toast("ERROR AL ABRIR MESA: ${e.message?.uppercase() ?: "DESCONOCIDO"}")
            } finally {
                // ✅ Ocultar loader SIEMPRE al finalizar (éxito o error); si el diálogo ya se cerró
                // mientras guardaba, solo se desbloquea la ventana de la actividad
                _binding?.let { LoadingHelper.hideLoading(actividad, it.loadingOverlay, it.ivLoadingLogo) }
                    ?: actividad.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    // =====================================================================
    // CARGA BD
    // =====================================================================

    private fun cargarMonedas() {
        // MonedaManager is given a lambda that opens a database connection when it needs one.
        val monedaManager = MonedaManager { db.connectToDatabase() }
        lifecycleScope.launch {
            // Any exception is swallowed, leaving the defaults 0 and "1" in place.
            try {
                idMonedaUno = monedaManager.leerMonedaUnoId()

                val lista = monedaManager.leerMonedas(idMonedaUno)
                // The exchange rate of the first returned entry is stored as text; an empty list
                // keeps "1".
                tipoCambioMonedaUno = lista.firstOrNull()?.monTipoCambio?.toString() ?: "1"

            } catch (_: Exception) {

            }
        }
    }

    private fun cargarHorarios() {
        lifecycleScope.launch {
            try {
                // On failure horariosPrecio stays an empty list.
                horariosPrecio = HorarioPrecioManager { db.connectToDatabase() }.leerHorarioNoBase()
            } catch (_: Exception) {

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after the view is destroyed; binding throws
        // from here on.
        _binding = null
    }

    companion object {
        private const val KEY_ID_MESERO = "key_id_mesero"
        private const val KEY_AREAS = "key_areas"

        /**
         * The arguments survive fragment recreation, so onCreate can read them again after a
         * configuration change.
         */
        fun newInstance(idMesero: Int, areas: ArrayList<AreaActivaData>): AbrirMesaDialog {
            return AbrirMesaDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_ID_MESERO, idMesero)
                    putParcelableArrayList(KEY_AREAS, areas)
                }
            }
        }
    }
}
