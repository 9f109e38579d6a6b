/*
 * Full-screen dialog for building a list of variants for one article, which it returns to the
 * hosting activity. The article id and name reach the dialog through arguments set by newInstance
 * and read in onCreate. onViewCreated binds the views, wires both lists and loads the starting
 * category. Each tab calls cargarTipo, which sets tipoActual before querying DBExterna, so the
 * prefix and price rules in the grid click handler always follow the last tab pressed. Tapped
 * variants build up in the selection list, and Guardar hands them to the listener and closes the
 * dialog.
 */
package com.example.versatilcomandera.dialogs

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.adapter.SelectedVariantesAdapter
import com.example.versatilcomandera.adapter.VariantesAdapter
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.helpers.SystemBarsHelper
import kotlinx.coroutines.launch

class VariantesConSinDialogFragment : DialogFragment() {

    /**
     * Callback the host activity implements to receive the parent article id and the variants
     * chosen here.
     */
    interface VariantesConSinSelectionListener {
        fun onVariantesSelected(idArticuloPadre: Int, variantes: List<VarianteData>)
    }

    /**
     * Set only when the activity implements the interface, otherwise null; when it is null,
     * Guardar closes the dialog without telling anyone.
     */
    private var listener: VariantesConSinSelectionListener? = null
    private lateinit var dbExterna: DBExterna

    // UI
    private lateinit var tvArticuloTitulo: TextView
    private lateinit var btnGuardar: LinearLayout
    private lateinit var btnSalir: LinearLayout
    private lateinit var btnCon: LinearLayout
    private lateinit var btnGeneral: LinearLayout
    private lateinit var btnSin: LinearLayout
    private lateinit var rvSelectedItems: RecyclerView
    private lateinit var rvVariantes: RecyclerView

    // Data
    private var idArticulo = 0
    private var nombreArticulo = ""
    /**
     * Drives two things: which list getVariantesConSin returns, and how a tapped variant is
     * renamed and priced. It starts at "con", so the first load shows that category.
     */
    private var tipoActual = "con" // "con" | "general" | "sin"

    private lateinit var selectedAdapter: SelectedVariantesAdapter
    private lateinit var variantesAdapter: VariantesAdapter

    companion object {
        private const val TAG = "VarConSin"

        /**
         * The bundle keys here must match the ones read in onCreate, or the dialog falls back to
         * id 0 and the name "Artículo".
         */
        fun newInstance(idArticulo: Int, nombreArticulo: String): VariantesConSinDialogFragment {
            val fragment = VariantesConSinDialogFragment()
            val args = Bundle().apply {
                putInt("ID_ARTICULO", idArticulo)
                putString("NOMBRE_ARTICULO", nombreArticulo)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)

        // The safe cast yields null instead of throwing when the activity does not implement the
        // interface.
        listener = activity as? VariantesConSinSelectionListener
        idArticulo = arguments?.getInt("ID_ARTICULO") ?: 0
        nombreArticulo = arguments?.getString("NOMBRE_ARTICULO") ?: "Artículo"

        dbExterna = DBExterna(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        SystemBarsHelper.applyWhiteSystemBars(dialog.window)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_variantes_consin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind UI
        tvArticuloTitulo = view.findViewById(R.id.tvTitle)
        btnGuardar = view.findViewById(R.id.btnGuardar)
        btnSalir = view.findViewById(R.id.btnSalir)
        btnCon = view.findViewById(R.id.btnCon)
        btnGeneral = view.findViewById(R.id.btnGeneral)
        btnSin = view.findViewById(R.id.btnSin)
        rvSelectedItems = view.findViewById(R.id.rvSelectedItems)
        rvVariantes = view.findViewById(R.id.rvVariantes)

        // Título en mayúsculas
        tvArticuloTitulo.text = nombreArticulo.uppercase()

        // Lista de seleccionados
        selectedAdapter = SelectedVariantesAdapter(arrayListOf())
        rvSelectedItems.layoutManager = LinearLayoutManager(requireContext())
        rvSelectedItems.adapter = selectedAdapter

        // Grilla de variantes
        variantesAdapter = VariantesAdapter(emptyList())
        // A portrait device shows 2 columns; any other orientation shows 3.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        rvVariantes.layoutManager = GridLayoutManager(requireContext(), spanCount)
        rvVariantes.adapter = variantesAdapter

        // Click en una variante: copiar y ajustar nombre (CON +/SIN -)
        variantesAdapter.setOnVarianteClickListener(object : VariantesAdapter.OnVarianteClickListener {
            override fun onVarianteClick(v: VarianteData) {
                // A blank short name falls back to the full name.
                val base = if (v.artv_nombrecorto.isNotBlank()) v.artv_nombrecorto else v.artv_nombre
                // For example, on the "sin" tab a variant named CEBOLLA is added as "SIN -
                // CEBOLLA", while on "general" it keeps its plain name.
                val prefijo = when (tipoActual) {
                    "con" -> "CON + "
                    "sin" -> "SIN - "
                    else -> ""
                }
                // precio: solo "CON" conserva el precio; el resto va a "0.00"
                val precio = if (tipoActual == "con") v.artv_precioneto else "0.00"

                // The copy leaves the grid's item as it is and keeps its ids, and the quantity is
                // reset to 1. Tapping the same variant twice adds it through addArticle twice.
                val seleccionado = v.copy(
                    artv_nombrecorto = prefijo + base,
                    artv_precioneto = precio,
                    cantidadSeleccionada = 1,
                    esComentario = false,
                    textoComentario = ""
                )
                selectedAdapter.addArticle(seleccionado)
            }
        })

        // Tabs (CON, General, SIN)
        btnCon.setOnClickListener { cargarTipo("con") }
        btnGeneral.setOnClickListener { cargarTipo("general") }
        btnSin.setOnClickListener { cargarTipo("sin") }

        // Lista: borrar / limpiar
        view.findViewById<LinearLayout>(R.id.btnBorrar).setOnClickListener {
            // A negative position means no row is selected, so nothing is removed.
            val pos = selectedAdapter.getSelectedPosition()
            if (pos >= 0) selectedAdapter.removeAt(pos)
        }
        view.findViewById<LinearLayout>(R.id.btnLimpiar).setOnClickListener {
            selectedAdapter.clearAll()
        }

        // Guardar y enviar al padre
        btnGuardar.setOnClickListener {
            // Only the first element of each pair returned by the adapter is passed on.
            val seleccionados = selectedAdapter.getItemsWithQuantities().map { it.first }
            
            // ✅ LOG DETALLADO DE VARIANTES CON/SIN
            Log.d("VARIANTES_DEBUG", "=== GUARDANDO VARIANTES CON/SIN ===")
            Log.d("VARIANTES_DEBUG", "ID Artículo Padre: $idArticulo")
            Log.d("VARIANTES_DEBUG", "Nombre Artículo: $nombreArticulo")
            Log.d("VARIANTES_DEBUG", "Tipo Actual: $tipoActual")
            Log.d("VARIANTES_DEBUG", "Cantidad de variantes: ${seleccionados.size}")
            
            seleccionados.forEachIndexed { index, variante ->
                Log.d("VARIANTES_DEBUG", "Variante ${index + 1}:")
                Log.d("VARIANTES_DEBUG", "  - ID Variante: ${variante.artv_id}")
                Log.d("VARIANTES_DEBUG", "  - ID Artículo Padre: ${variante.artv_idarticulopater}")
                Log.d("VARIANTES_DEBUG", "  - ID Artículo Inventario: ${variante.artv_idarticuloinv}")
                Log.d("VARIANTES_DEBUG", "  - Nombre: ${variante.artv_nombre}")
                Log.d("VARIANTES_DEBUG", "  - Nombre Corto: ${variante.artv_nombrecorto}")
                Log.d("VARIANTES_DEBUG", "  - Precio: ${variante.artv_precioneto}")
                Log.d("VARIANTES_DEBUG", "  - Cantidad Seleccionada: ${variante.cantidadSeleccionada}")
                Log.d("VARIANTES_DEBUG", "  - Área Producción: ${variante.art_idareaproduccion}")
                Log.d("VARIANTES_DEBUG", "  - Es Comentario: ${variante.esComentario}")
            }
            Log.d("VARIANTES_DEBUG", "=================================")
            
            // With an empty list the dialog stays open and the listener is not called.
            if (seleccionados.isEmpty()) {
                // Sin selección: no se notifica ni se cierra el diálogo
                return@setOnClickListener
            }
            // The listener is called before dismiss, while the fragment is still attached.
            listener?.onVariantesSelected(idArticulo, seleccionados)
            dismiss()
        }

        btnSalir.setOnClickListener { dismiss() }

        // Carga inicial
        cargarTipo(tipoActual)
    }

    /**
     * Shared by the three tabs and the first load. The query runs in the view lifecycle scope, so
     * it is cancelled if the view is destroyed first. The selection list is never cleared here, so
     * variants picked on different tabs add up in one list.
     */
    private fun cargarTipo(tipo: String) {
        tipoActual = tipo
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                Log.d(TAG, "Cargando variantes tipo='$tipoActual' para idArticulo=$idArticulo")
                // tipoActual is read again at this point, so it holds the tab that is current when
                // the coroutine runs.
                val variantes = dbExterna.getVariantesConSin(idArticulo, tipoActual)
                Log.d(TAG, "getVariantesConSin('$tipoActual') → ${variantes.size} filas")
                variantes.forEachIndexed { i, v ->
                    Log.d(TAG, "[${i+1}] " +
                            "id=${v.artv_id}, pater=${v.artv_idarticulopater}, inv=${v.artv_idarticuloinv}, " +
                            "nombre=${v.artv_nombre}, corto=${v.artv_nombrecorto}, precio=${v.artv_precioneto}")
                }
                // This replaces the grid contents with the rows from the new category.
                variantesAdapter.updateData(variantes)
            } catch (e: Exception) {
                // On failure the grid keeps whatever it showed before, and the error is only
                // logged.
                Log.e(TAG, "Error al cargar variantes ($tipoActual): ${e.message}", e)
            }
        }
    }
}
