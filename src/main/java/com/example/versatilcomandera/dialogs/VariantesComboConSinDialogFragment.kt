/*
 * Shows a dialog where the user picks variants of one article for a combo component and returns
 * them to an open ComboDialogFragment. The caller builds it with newInstance and must call
 * setComponenteId before saving, because the component id is not stored in the arguments. When the
 * view is created, the dialog loads the variants of the current type ("con" at first) from
 * DBExterna into a two-column grid. Tapping a card adds a copy with a prefix and price to the
 * selected list. The type buttons reload only the grid, and Guardar sends the selected copies to
 * the combo dialog and closes this one.
 */
package com.example.versatilcomandera.dialogs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.versatilcomandera.adapter.SelectedVariantesAdapter
import com.example.versatilcomandera.adapter.VariantesComboAdapter
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.databinding.DialogVariantesConsinComboBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.modal.ComboDialogFragment
import kotlinx.coroutines.launch
import java.sql.SQLException

class VariantesComboConSinDialogFragment : DialogFragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, and reading binding outside that window throws through the !!.
     */
    private var _binding: DialogVariantesConsinComboBinding? = null
    private val binding get() = _binding!!

    private lateinit var dbExterna: DBExterna
    private var idArticulo: Int = 0
    private var nombreArticulo: String = ""
    private var componenteId: Int = 0
    private lateinit var variantesComboAdapter: VariantesComboAdapter
    private lateinit var selectedVariantesAdapter: SelectedVariantesAdapter
    /**
     * Rows of the type last loaded; each adapter gets its own copy, so clearing this list on a
     * reload does not change what the visible grid holds.
     */
    private val availableVariantes = mutableListOf<VarianteData>()

    /**
     * Used both as the query filter and to choose the prefix and price of tapped cards, so a new
     * dialog starts on "con".
     */
    private var tipoActual = "con" // "general", "con", "sin"

    companion object {
        private const val ARG_ID_ARTICULO = "id_articulo"
        private const val ARG_NOMBRE_ARTICULO = "nombre_articulo"
        private const val TAG = "VarConSin"

        /**
         * Only the article id and name travel in the arguments; componenteId has to be set
         * afterwards through setComponenteId.
         */
        fun newInstance(idArticulo: Int, nombreArticulo: String): VariantesComboConSinDialogFragment {
            return VariantesComboConSinDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID_ARTICULO, idArticulo)
                    putString(ARG_NOMBRE_ARTICULO, nombreArticulo)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbExterna = DBExterna(requireContext())
        // Missing arguments fall back to id 0 and the name "Artículo".
        idArticulo = arguments?.getInt(ARG_ID_ARTICULO) ?: 0
        nombreArticulo = arguments?.getString(ARG_NOMBRE_ARTICULO) ?: "Artículo"
        Log.d(TAG, "Fragmento creado para: $nombreArticulo (ID: $idArticulo)")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogVariantesConsinComboBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "Cargando variantes para: $nombreArticulo (ID: $idArticulo)")
        binding.tvTitle.text = nombreArticulo
        // Order matters: layout managers come first, and the selected adapter must exist before
        // cards can be tapped or buttons used, because both read that lateinit field.
        setupViews()
        initializeSelectedVariantesAdapter()
        loadVariantes()
        setupButtons()
    }

    /**
     * The only place componenteId is set; Guardar refuses to send while it is still 0 or negative.
     */
    fun setComponenteId(id: Int) {
        componenteId = id
        Log.d(TAG, "✅ Componente ID configurado: $id")
    }

    private fun setupViews() {
        // Cards are laid out two per row.
        binding.rvVariantes.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvVariantes.setHasFixedSize(true)
        binding.rvSelectedItems.layoutManager = LinearLayoutManager(context)
    }

    private fun initializeSelectedVariantesAdapter() {
        selectedVariantesAdapter = SelectedVariantesAdapter(mutableListOf())
        binding.rvSelectedItems.adapter = selectedVariantesAdapter
        Log.d(TAG, "SelectedVariantesAdapter inicializado")
    }

    private fun loadVariantes() {
        // Runs in the fragment's lifecycleScope, so the work stops when the fragment is destroyed;
        // only SQLException is handled here.
        lifecycleScope.launch {
            try {
                // Cleared before the query, so a failed query leaves no rows of the previous type
                // in this list.
                availableVariantes.clear()
                val variantes = dbExterna.getVariantesConSin(idArticulo, tipoActual)
                availableVariantes.addAll(variantes)
                Log.d(TAG, "Cargadas ${availableVariantes.size} variantes disponibles (tipo: $tipoActual)")

                // ✅ Usar callback para clic en tarjetas de variantes
                variantesComboAdapter = VariantesComboAdapter(availableVariantes.toMutableList()) { variante ->
                    onVarianteCardClicked(variante)
                }
                binding.rvVariantes.adapter = variantesComboAdapter

                if (availableVariantes.isEmpty()) {
                }
            } catch (e: SQLException) {
                Log.e(TAG, "Error al cargar variantes ($tipoActual): ${e.message}")
                // The former type's cards go, so a tap can't add them under this type's prefix and price.
                binding.rvVariantes.adapter = null
            }
        }
    }

    // ✅ CALLBACK PARA CLIC EN TARJETAS DE VARIANTES (EN EL RECYCLERVIEW) - INFO COMPLETA
    fun onVarianteCardClicked(variante: VarianteData) {
        logVarianteCompleteInfo(variante) // Loguear la info completa

        // Construir nombre para la variante seleccionada, considerando el tipo actual
        val nombreBaseVariante = if (variante.artv_nombrecorto.isNotBlank()) {
            variante.artv_nombrecorto
        } else {
            variante.artv_nombre
        }

        // Example: with tipoActual "sin" and short name "Cebolla", the selected entry is named
        // "SIN - Cebolla" and priced "0.00".
        val prefijoTipo = when (tipoActual) {
            "con" -> "CON + "
            "sin" -> "SIN - "
            else -> "" // Para "general", no se añade prefijo con/sin aquí
        }

        // Only "con" keeps the variant's net price; "sin" and "general" entries are always priced
        // "0.00".
        val precioParaSeleccionada = if (tipoActual == "con") variante.artv_precioneto else "0.00"

        // The copy leaves the card's own data untouched and resets quantity to 1 and the comment
        // fields for the selected entry.
        val varianteParaSeleccionar = variante.copy(
            artv_precioneto = precioParaSeleccionada,
            artv_nombrecorto = "$prefijoTipo$nombreBaseVariante",
            cantidadSeleccionada = 1,
            esComentario = false,
            textoComentario = ""
        )

        // ✅ Agregar a las variantes seleccionadas (SelectedVariantesAdapter)
        selectedVariantesAdapter.addArticle(varianteParaSeleccionar)

        Log.d(TAG, "✅ Variante agregada a seleccionadas: ${varianteParaSeleccionar.artv_nombrecorto}")
    }

    // ✅ FUNCIÓN HELPER PARA LOGUEAR INFORMACIÓN COMPLETA DE LA VARIANTE
    private fun logVarianteCompleteInfo(variante: VarianteData) {
        // This line and the closing line use marker strings as the log tag instead of TAG.
        Log.d("=== VARIANTE COMPLETE INFO ===", "🔍 CLIC EN VARIANTE ($tipoActual)")
        Log.d(TAG, "🆔 ID: ${variante.artv_id}")
        Log.d(TAG, "👥 ID ARTÍCULO PADRE: ${variante.artv_idarticulopater}")
        Log.d(TAG, "🏪 ID ARTÍCULO INV: ${variante.artv_idarticuloinv}")
        Log.d(TAG, "🏷️ ID CLASIFICACIÓN: ${variante.artv_idcla ?: "NULL"}")
        Log.d(TAG, "📝 NOMBRE COMPLETO: ${variante.artv_nombre}")
        Log.d(TAG, "📋 NOMBRE CORTO: ${variante.artv_nombrecorto}")
        Log.d(TAG, "💰 PRECIO NETO: ${variante.artv_precioneto ?: "NULL"}")
        Log.d(TAG, "🔄 ACTIVA: ${variante.artv_activa}")
        Log.d(TAG, "📦 CANTIDAD: ${variante.artv_cantidad ?: "NULL"}")
        Log.d(TAG, "🎨 COLOR RGB: R=${variante.artv_r}, G=${variante.artv_g}, B=${variante.artv_b}")
        Log.d(TAG, "📍 VALOR A: ${variante.artv_a}")
        Log.d(TAG, "🔤 NEGRITA: ${variante.artv_bold}")
        Log.d(TAG, "⚪ BLANCO: ${variante.artv_white}")
        Log.d(TAG, "👁️ MOSTRAR NOMBRE: ${variante.artv_vernombre}")
        Log.d(TAG, "📍 POSICIÓN CLASE: ${variante.artv_posicioncla}")
        Log.d(TAG, "✅ STATUS: ${variante.artv_status}")
        Log.d(TAG, "🖼️ IMAGEN STRETCH: ${variante.artv_imagenstretch}")
        Log.d(TAG, "🔢 CANTIDAD SELECCIONADA: ${variante.cantidadSeleccionada}")
        Log.d(TAG, "💬 ES COMENTARIO: ${variante.esComentario}")
        Log.d(TAG, "📝 TEXTO COMENTARIO: ${variante.textoComentario}")
        Log.d(TAG, "🖼️ TIENE IMAGEN: ${variante.artv_imagen != null}")
        if (variante.artv_imagen != null) {
            Log.d(TAG, "📏 TAMAÑO IMAGEN: ${variante.artv_imagen.size} bytes")
        }

        // Each channel is printed as at least two uppercase hex digits, e.g. 255, 128, 0 gives
        // "#FF8000".
        val colorHex = String.format("#%02X%02X%02X", variante.artv_r, variante.artv_g, variante.artv_b)
        Log.d(TAG, "🌈 COLOR HEX: $colorHex")
        // Reported as active only when both artv_activa and artv_status are true.
        Log.d(TAG, "📊 ACTIVA Y STATUS: ${if (variante.artv_activa && variante.artv_status) "✅ ACTIVA" else "❌ INACTIVA"}")
        Log.d(TAG, "🔍 OBJETO TOSTRING: $variante")
        Log.d("=== END VARIANTE INFO ===", "✅ Información completa desplegada")
    }

    /**
     * Switching type reloads only the grid; the selected list is kept, so entries from different
     * types can be mixed, each keeping the prefix and price of the type active when it was tapped.
     */
    private fun setupButtons() {
        binding.btnCon.setOnClickListener {
            cargarTipo("con")
        }

        binding.btnGeneral.setOnClickListener {
            cargarTipo("general")
        }

        binding.btnSin.setOnClickListener {
            cargarTipo("sin")
        }

        binding.btnGuardar.setOnClickListener {
            // With an empty selection nothing happens and the dialog stays open.
            val selectedItems = selectedVariantesAdapter.getItemsWithQuantities()
            if (selectedItems.isNotEmpty()) {
                // Convertir de Pair<VarianteData, Int> a solo VarianteData
                val selectedVariantes = selectedItems.map { it.first }
                Log.d(TAG, "🚀 ENVIANDO ${selectedVariantes.size} variantes (Con/Sin):")
                Log.d(TAG, "   Componente ID: $componenteId")
                Log.d(TAG, "   Artículo: $nombreArticulo (ID: $idArticulo)")
                selectedVariantes.forEach { variante ->
                    Log.d(TAG, "   → ${variante.artv_nombrecorto}")
                    logVarianteCompleteInfo(variante) // ✅ Loguear info completa al enviar
                }

                // Buscar un ComboDialogFragment activo en el FragmentManager padre
                val parentFragment = parentFragmentManager.fragments.firstOrNull { fragment ->
                    fragment is ComboDialogFragment && !fragment.isDetached && !fragment.isRemoving
                } as? ComboDialogFragment

                // If either check fails, the selection is only logged and the dialog stays open
                // with its selection intact.
                if (parentFragment != null && componenteId > 0) {
                    parentFragment.receiveVariantesConSin(componenteId, selectedVariantes)
                    Log.d(TAG, "✅ CALLBACK EJECUTADO DIRECTAMENTE (Con/Sin)")
                    // Dismissal happens only after the variants have been delivered.
                    dismiss()
                } else {
                    Log.e(TAG, "❌ No se encontró ComboDialogFragment o componenteId inválido")
                }
            }
        }

        binding.btnSalir.setOnClickListener {
            dismiss()
        }

        binding.btnBorrar.setOnClickListener {
            val selectedPosition = selectedVariantesAdapter.getSelectedPosition()
            // A negative position means no row is selected, so nothing is removed.
            if (selectedPosition >= 0) {
                selectedVariantesAdapter.removeAt(selectedPosition)
            }
        }

        binding.btnLimpiar.setOnClickListener {
            selectedVariantesAdapter.clearAll()
        }
    }

    /**
     * The type is stored before reloading because loadVariantes reads tipoActual for its query.
     */
    private fun cargarTipo(tipo: String) {
        this.tipoActual = tipo
        loadVariantes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view; later reads of binding throw.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so here it is stretched to full screen with a transparent
        // background.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
