/*
 * Shows one article's variants from the external database in a two-column grid, lets the user tap
 * them into a selection list with quantities, and hands the chosen variants to an open
 * ComboDialogFragment. newInstance stores the article id and name in the arguments, and the opener
 * must also call setComponenteId, because Save only delivers when that id is positive.
 * onViewCreated reads the arguments, builds the grid, creates the selection adapter, starts the
 * coroutine load and wires the buttons. The selection adapter keeps the quantities and the
 * highlighted row, and the buttons only forward actions to it.
 */
package com.example.versatilcomandera.dialogs

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.adapter.SelectedVariantesAdapter
import com.example.versatilcomandera.adapter.VariantesComboAdapter
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.databinding.DialogVariantescomboBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.modal.ComboDialogFragment
import java.sql.SQLException
import kotlinx.coroutines.launch

class VariantesComboDialogFragment : DialogFragment() {

    private var _binding: DialogVariantescomboBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window fails with
     * a NullPointerException because of the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Created in onCreate, so it exists before onViewCreated starts loading variants.
     */
    private lateinit var dbExterna: DBExterna

    // Adaptadores
    private lateinit var variantesComboAdapter: VariantesComboAdapter
    /**
     * Assigned in initializeSelectedVariantesAdapter; card taps and the button listeners use it,
     * and touching it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedVariantesAdapter: SelectedVariantesAdapter

    // Datos
    private var idArticulo: Int = 0
    private var nombreArticulo: String = ""

    // ✅ VARIABLE PARA IDENTIFICAR EL COMPONENTE CORRECTO
    private var componenteId: Int = 0

    /**
     * Cleared and refilled on each load; the grid adapter receives a copy made by toMutableList,
     * so later changes to this list don't reach the grid.
     */
    private val availableVariantes = mutableListOf<VarianteData>()

    companion object {
        private const val ARG_ID_ARTICULO = "id_articulo"
        private const val ARG_NOMBRE_ARTICULO = "nombre_articulo"

        // Only the article id and name go into the arguments; the component id is set separately
        // through setComponenteId.
        fun newInstance(idArticulo: Int, nombreArticulo: String): VariantesComboDialogFragment {
            return VariantesComboDialogFragment().apply {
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
        Log.d("VariantesDialog", "Fragment creado")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogVariantescomboBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are null or lack the key, the id falls back to 0 and the name to
        // "Artículo".
        idArticulo = arguments?.getInt(ARG_ID_ARTICULO) ?: 0
        nombreArticulo = arguments?.getString(ARG_NOMBRE_ARTICULO) ?: "Artículo"

        Log.d("VariantesDialog", "Cargando variantes para: $nombreArticulo (ID: $idArticulo)")

        binding.tvTitle.text = nombreArticulo

        // The order matters: setupViews must add the grid RecyclerView before loadVariantes
        // fetches it as child 0, and the selection adapter must exist before any card tap or
        // button can reach it.
        setupViews()
        initializeSelectedVariantesAdapter()
        loadVariantes()
        setupButtons()
    }

    // ✅ MÉTODO PARA CONFIGURAR EL ID DEL COMPONENTE
    fun setComponenteId(id: Int) {
        // Save sends nothing while this is still at its default of 0, or at any value below 1.
        componenteId = id
        Log.d("VariantesDialog", "✅ Componente ID configurado: $id")
    }

    /**
     * Configurar vistas: cuadrícula de variantes y lista de seleccionadas
     */
    private fun setupViews() {
        // ===== CONFIGURAR PANEL DE VARIANTES =====
        val rvVariantesPanel = RecyclerView(requireContext()).apply {
            // The variant cards are laid out two per row.
            layoutManager = GridLayoutManager(requireContext(), 2)
            setHasFixedSize(true)
        }
        // This RecyclerView becomes a child of panelVariantes, and loadVariantes finds it with
        // getChildAt(0) and a cast, so no other view may come before it in that panel.
        binding.panelVariantes.addView(rvVariantesPanel)
        rvVariantesPanel.id = View.generateViewId()

        // ===== CONFIGURAR PANEL DE SELECCIÓN =====
        binding.rvSelectedItems.layoutManager = LinearLayoutManager(context)
    }

    private fun loadVariantes() {
        // The coroutine runs in the fragment's lifecycle scope, so it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            try {
                availableVariantes.clear()

                val variantes = dbExterna.getVariantes(idArticulo)
                availableVariantes.addAll(variantes)

                Log.d("VariantesComboDialog", "Cargadas ${availableVariantes.size} variantes disponibles")

                // A new adapter is built on every load. Each tap on a card calls
                // onVarianteCardClicked with that card's variant.
                variantesComboAdapter = VariantesComboAdapter(
                    availableVariantes.toMutableList(),
                    onItemClick = { variante -> onVarianteCardClicked(variante) }
                )

                // Aplicar adaptador con GridLayoutManager
                val rvVariantesPanel = binding.panelVariantes.getChildAt(0) as RecyclerView
                rvVariantesPanel.adapter = variantesComboAdapter

                if (availableVariantes.isEmpty()) {
                    // Puedes mostrar un mensaje si es necesario
                }

            } catch (e: SQLException) {
                // Only SQLException is caught here. In that case a log line is written and the
                // grid keeps no adapter.
                Log.e("VariantesComboDialog", "Error: ${e.message}")
            }
        }
    }

    private fun onVarianteCardClicked(variante: VarianteData) {
        logVarianteCompleteInfo(variante)
        // Se agrega con cantidad inicial 1
        val varianteParaSeleccionar = variante.copy(cantidadSeleccionada = 1)
        selectedVariantesAdapter.addArticle(varianteParaSeleccionar)
        Log.d("VariantesComboDialog", "✅ Variante agregada a selected: ${variante.artv_nombrecorto}")
    }

    /**
     * Writes every field of the variant to Logcat and changes no state.
     */
    private fun logVarianteCompleteInfo(variante: VarianteData) {
        Log.d("=== VARIANTE COMPLETE INFO ===", "🔍 CLIC EN VARIANTE")
        Log.d("VARIANTE", "🆔 ID: ${variante.artv_id}")
        Log.d("VARIANTE", "👥 ID ARTÍCULO PADRE: ${variante.artv_idarticulopater}")
        Log.d("VARIANTE", "🏪 ID ARTÍCULO INV: ${variante.artv_idarticuloinv}")
        Log.d("VARIANTE", "🏷️ ID CLASIFICACIÓN: ${variante.artv_idcla ?: "NULL"}")
        Log.d("VARIANTE", "📝 NOMBRE COMPLETO: ${variante.artv_nombre}")
        Log.d("VARIANTE", "📋 NOMBRE CORTO: ${variante.artv_nombrecorto}")
        Log.d("VARIANTE", "💰 PRECIO NETO: ${variante.artv_precioneto ?: "NULL"}")
        Log.d("VARIANTE", "🔄 ACTIVA: ${variante.artv_activa}")
        Log.d("VARIANTE", "📦 CANTIDAD: ${variante.artv_cantidad ?: "NULL"}")
        Log.d("VARIANTE", "🎨 COLOR RGB: R=${variante.artv_r}, G=${variante.artv_g}, B=${variante.artv_b}")
        Log.d("VARIANTE", "📍 VALOR A: ${variante.artv_a}")
        Log.d("VARIANTE", "🔤 NEGRITA: ${variante.artv_bold}")
        Log.d("VARIANTE", "⚪ BLANCO: ${variante.artv_white}")
        Log.d("VARIANTE", "👁️ MOSTRAR NOMBRE: ${variante.artv_vernombre}")
        Log.d("VARIANTE", "📍 POSICIÓN CLASE: ${variante.artv_posicioncla}")
        Log.d("VARIANTE", "✅ STATUS: ${variante.artv_status}")
        Log.d("VARIANTE", "🖼️ IMAGEN STRETCH: ${variante.artv_imagenstretch}")
        Log.d("VARIANTE", "🔢 CANTIDAD SELECCIONADA: ${variante.cantidadSeleccionada}")
        Log.d("VARIANTE", "💬 ES COMENTARIO: ${variante.esComentario}")
        Log.d("VARIANTE", "📝 TEXTO COMENTARIO: ${variante.textoComentario}")
        Log.d("VARIANTE", "🖼️ TIENE IMAGEN: ${variante.artv_imagen != null}")
        variante.artv_imagen?.let {
            Log.d("VARIANTE", "📏 TAMAÑO IMAGEN: ${it.size} bytes")
        }

        // Color en formato hexadecimal
        val colorHex = String.format("#%02X%02X%02X", variante.artv_r, variante.artv_g, variante.artv_b)
        Log.d("VARIANTE", "🌈 COLOR HEX: $colorHex")

        // Estado
        val estadoDetalle = if (variante.artv_activa && variante.artv_status) "✅ ACTIVA" else "❌ INACTIVA"
        Log.d("VARIANTE", "📊 ACTIVA Y STATUS: $estadoDetalle")

        Log.d("VARIANTE", "🔍 OBJETO TOSTRING: $variante")
        Log.d("=== END VARIANTE INFO ===", "✅ Información completa desplegada")
    }

    /**
     * Configurar botones
     */
    private fun setupButtons() {
        // Botón Guardar
        binding.btnGuardar.setOnClickListener {
            // Each pair holds a variant first; only that first element is forwarded to the combo
            // dialog below.
            val selectedItems = selectedVariantesAdapter.getItemsWithQuantities()
            if (selectedItems.isNotEmpty()) {
                val variantesList = selectedItems.map { it.first } // Extraer VarianteData de los pares

                Log.d("VariantesDialog", "🚀 ENVIANDO ${variantesList.size} variantes:")
                Log.d("VariantesDialog", "   Componente ID: $componenteId")
                Log.d("VariantesDialog", "   Artículo: $nombreArticulo (ID: $idArticulo)")
                variantesList.forEach { variante ->
                    Log.d("VariantesDialog", "   → ${variante.artv_nombrecorto}")
                    logVarianteCompleteInfo(variante) // Log detallado de cada variante
                }

                // Comunicación directa con el ComboDialogFragment activo
                val comboDialog = parentFragmentManager.fragments
                    .find { it is ComboDialogFragment && !it.isDetached && !it.isRemoving } as? ComboDialogFragment

                // The lookup takes the first ComboDialogFragment in the parent manager that is
                // neither detached nor being removed. If none is found, or componenteId is 0 or
                // less, the dialog stays open and only an error is logged. An empty selection does
                // nothing at all.
                if (comboDialog != null && componenteId > 0) {
                    comboDialog.receiveVariantes(componenteId, variantesList)
                    Log.d("VariantesDialog", "✅ CALLBACK EJECUTADO DIRECTAMENTE")
                    dismiss()
                    return@setOnClickListener
                }

                Log.e("VariantesDialog", "❌ No se encontró ComboDialogFragment o componenteId inválido")
            }
        }

        // Botón Salir
        binding.btnSalir.setOnClickListener {
            dismiss()
        }

        // Controles de cantidad
        binding.btnSumar.setOnClickListener {
            // The selection adapter applies a change of +1 to its selected row; the button below
            // applies -1.
            selectedVariantesAdapter.updateQuantity(1)
        }

        binding.btnRestar.setOnClickListener {
            selectedVariantesAdapter.updateQuantity(-1)
        }

        binding.btnCantidad.setOnClickListener {
            // A negative position means no row is selected, and the button then does nothing.
            val pos = selectedVariantesAdapter.getSelectedPosition()
            if (pos >= 0) {
                val input = EditText(requireContext()).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    hint = "Cantidad"
                }

                AlertDialog.Builder(requireContext())
                    .setTitle("Definir cantidad")
                    .setView(input)
                    .setPositiveButton("OK") { dialog, _ ->
                        val qty = input.text.toString().toIntOrNull()
                        // Empty or overflowing input leaves the quantity unchanged. For example,
                        // "99999999999" exceeds Int and toIntOrNull returns null.
                        if (qty != null) {
                            // pos was captured when the quantity button was pressed, not when OK
                            // is tapped.
                            selectedVariantesAdapter.setQuantity(pos, qty)
                            Log.d("VariantesComboDialog", "Cantidad actualizada a $qty para la posición $pos")
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
        }

        // Botón borrar item
        binding.btnBorrar.setOnClickListener {
            val pos = selectedVariantesAdapter.getSelectedPosition()
            // As with the quantity button, a negative position means no selection, so nothing is
            // removed.
            if (pos >= 0) {
                selectedVariantesAdapter.removeAt(pos)
            }
        }

        // Botón limpiar todo
        binding.btnLimpiar.setOnClickListener {
            selectedVariantesAdapter.clearAll()
        }

        // Botón comentario (sin acción)
        binding.btnComentario.setOnClickListener {
        }
    }

    private fun initializeSelectedVariantesAdapter() {
        // The selection list starts empty and fills only through card taps.
        selectedVariantesAdapter = SelectedVariantesAdapter(mutableListOf())
        binding.rvSelectedItems.adapter = selectedVariantesAdapter
        Log.d("VariantesComboDialog", "SelectedVariantesAdapter inicializado")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not held; binding must not be read after
        // this point.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. Here it is stretched to full screen, and its
        // background is made transparent so the layout's own background shows.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
