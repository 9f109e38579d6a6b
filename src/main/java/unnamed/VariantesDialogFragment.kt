/*
 * Shows a full-screen dialog for picking variants of one article and returning them to the host
 * Activity. It reads the article id and name from its arguments, loads every variant for that id
 * from DBExterna in a coroutine, and shows them in a grid 12 per page. Tapping a grid cell adds a
 * copy to the selected list, and the control buttons edit that list through the adapter's selected
 * position. Guardar sends the adapter's items to the listener and closes the dialog. In
 * onViewCreated, the setup steps must run in their written order because each one uses lateinit
 * fields assigned by the step before it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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

class VariantesDialogFragment : DialogFragment() {

    companion object {
        /**
         * Stores the id and name in the arguments Bundle so they survive fragment recreation. The
         * keys must match the ones read in onViewCreated.
         */
        fun newInstance(idArticulo: Int, nombreArticulo: String): VariantesDialogFragment {
            return VariantesDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("ID_ARTICULO", idArticulo)
                    putString("NOMBRE_ARTICULO", nombreArticulo)
                }
            }
        }
    }

    /**
     * Implemented by the host Activity. guardarVariantes calls it with the parent article id and
     * the chosen variants.
     */
    interface VariantesSelectionListener {
        fun onVariantesSelected(idArticuloPadre: Int, variantes: List<VarianteData>)
    }

    /**
     * Assigned only in onAttach, and only when the host context implements the interface. When it
     * stays null, Guardar just closes the dialog without delivering anything.
     */
    private var listener: VariantesSelectionListener? = null

    private lateinit var rvSelectedItems: RecyclerView
    private lateinit var rvVariantes: RecyclerView
    private lateinit var btnGuardar: LinearLayout
    private lateinit var btnSalir: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var panelVariantes: FrameLayout // Contenedor para el RecyclerView de variantes

    private lateinit var dbExterna: DBExterna
    private lateinit var selectedArticlesAdapter: SelectedVariantesAdapter
    private lateinit var variantesAdapter: VariantesAdapter

    /**
     * Handed to SelectedVariantesAdapter in setupRecyclerViews. The comment button also checks the
     * adapter's selected position against this list's size.
     */
    private val selectedArticles = mutableListOf<VarianteData>()
    /**
     * Taken from the arguments, with 0 when the key is absent. It is used as both the parent id
     * and the inventory id of comment rows, and it is passed back on save.
     */
    private var idArticulo = 0

    private var tvPagina : TextView? = null
    private var tvArticuloTitulo : TextView? = null
    private var btnPrev : ImageButton? = null
    private var btnNext : ImageButton? = null
    /**
     * Changes only when loadVariantesForPage finds a non-empty slice. totalPages is recomputed
     * once the variants have loaded.
     */
    private var currentPage = 1
    private var totalPages = 1
    private val itemsPerPage = 12
    private var nombreArticulo = ""

    /**
     * The listener comes from the attaching context (the Activity), not from a parent fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VariantesSelectionListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateDialog builds the dialog, so the full-screen style is
        // applied to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        SystemBarsHelper.applyWhiteSystemBars(dialog.window)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_variantes_articulo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 for a missing key. The name falls back to "Artículo".
        idArticulo = arguments?.getInt("ID_ARTICULO") ?: 0
        nombreArticulo = arguments?.getString("NOMBRE_ARTICULO") ?: "Artículo"

        dbExterna = DBExterna(requireContext())

        // initViews assigns the views the adapters attach to. The click listeners use both
        // adapters. loadInitialData ends in loadVariantesForPage, which needs variantesAdapter.
        initViews(view)
        setupRecyclerViews()
        setupClickListeners()
        loadInitialData()
    }

    /**
     * Builds a plain AlertDialog with a multi-line field. On Guardar, trimmed non-blank text goes
     * to addComentarioToList. Blank input only closes the dialog.
     */
    private fun showComentarioDialog() {
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            hint = "Escribe tu comentario aquí..."
            requestFocus()
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("Agregar Comentario")
            .setView(input)
            .setPositiveButton("Guardar") { dlg, _ ->
                val textoComentario = input.text.toString().trim()
                if (textoComentario.isNotEmpty()) {
                    addComentarioToList(textoComentario)
                }
                dlg.dismiss()
            }
            .setNegativeButton("Cancelar") { dlg, _ -> dlg.cancel() }
            .create()

        // The soft input mode is set before show so the keyboard opens together with the dialog.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
    }

    /**
     * Builds a comment row: artv_id -1, quantity 0, esComentario true. The displayed names get a
     * "** " prefix while textoComentario keeps the raw text; for example, "sin sal" is shown as
     * "** sin sal". The row is appended and the list scrolls to its last index, itemCount - 1.
     */
    private fun addComentarioToList(comentario: String) {
        val textoConAsteriscos = "** $comentario"
        val comentarioItem = VarianteData(
            artv_id = -1,
            artv_idarticulopater = idArticulo,
            artv_idarticuloinv = idArticulo,
            artv_idcla = null,
            artv_nombre = textoConAsteriscos,
            artv_cantidad = "0",
            artv_precioneto = "0.00",
            artv_activa = true,
            artv_nombrecorto = textoConAsteriscos,
            artv_a = 255, artv_r = 200, artv_g = 200, artv_b = 200,
            artv_bold = false,
            artv_white = false,
            true, null, false, 0, true,
            cantidadSeleccionada = 0,
            esComentario = true,
            textoComentario = comentario
        )

        selectedArticlesAdapter.addArticle(comentarioItem)
        rvSelectedItems.scrollToPosition(selectedArticlesAdapter.itemCount - 1)
    }

    private fun initViews(view: View) {
        rvSelectedItems = view.findViewById(R.id.rvSelectedItems)
        btnGuardar = view.findViewById(R.id.btnGuardar)
        btnSalir = view.findViewById(R.id.btnSalir)
        tvTitle = view.findViewById(R.id.tvTitle)
        panelVariantes = view.findViewById(R.id.panelVariantes)
        tvPagina = view.findViewById(R.id.tvPagina)
        btnPrev = view.findViewById(R.id.btnPrev)
        btnNext = view.findViewById(R.id.btnNext)

        // Crear dinámicamente el RecyclerView para variantes
        rvVariantes = RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        panelVariantes.addView(rvVariantes)
    }

    private fun setupRecyclerViews() {
        selectedArticlesAdapter = SelectedVariantesAdapter(selectedArticles)
        rvSelectedItems.layoutManager = LinearLayoutManager(requireContext())
        rvSelectedItems.adapter = selectedArticlesAdapter

        variantesAdapter = VariantesAdapter(emptyList())
        // Uses 2 columns in portrait and 3 in any other orientation. The value is read once, when
        // the view is set up.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        rvVariantes.layoutManager = GridLayoutManager(requireContext(), spanCount)
        rvVariantes.adapter = variantesAdapter

        // Listener para clic en variantes
        variantesAdapter.setOnVarianteClickListener(object : VariantesAdapter.OnVarianteClickListener {
            override fun onVarianteClick(variante: VarianteData) {
                Log.d("VARIANTE_CLICK", "Click -> artv_id=${variante.artv_id}, inv=${variante.artv_idarticuloinv}, nombre=${variante.artv_nombre}")
                // Construimos una copia con idArticuloInv garantizado (si viene 0, usamos artv_id), cantidad 1 y sin comentario
                val selected = variante.copy(
                    artv_idarticuloinv = (variante.artv_idarticuloinv?.takeIf { it != 0 } ?: variante.artv_id),
                    cantidadSeleccionada = 1,
                    esComentario = false,
                    textoComentario = ""
                )
                selectedArticlesAdapter.addArticle(selected)
                Log.d("VARIANTE_ADD", "Agregada -> artv_id=${selected.artv_id}, idInv=${selected.artv_idarticuloinv}")
            }
        })
    }

    private fun setupClickListeners() {
        // Botones de control de cantidad
        view?.findViewById<LinearLayout>(R.id.btnSumar)?.setOnClickListener {
            // Passes +1 or -1 to the adapter, which applies it to its selected row.
            selectedArticlesAdapter.updateQuantity(1)
        }

        view?.findViewById<LinearLayout>(R.id.btnRestar)?.setOnClickListener {
            selectedArticlesAdapter.updateQuantity(-1)
        }

        view?.findViewById<LinearLayout>(R.id.btnCantidad)?.setOnClickListener {
            // The position is captured when the button is tapped, before the dialog opens. A
            // negative value means nothing is selected, and then nothing happens.
            val pos = selectedArticlesAdapter.getSelectedPosition()
            if (pos >= 0) {
                val et = EditText(requireContext()).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    hint = "Cantidad"
                }
                AlertDialog.Builder(requireContext())
                    .setTitle("Definir cantidad")
                    .setView(et)
                    .setPositiveButton("OK") { dlg, _ ->
                        val qty = et.text.toString().toIntOrNull()
                        if (qty != null) selectedArticlesAdapter.setQuantity(pos, qty)
                        dlg.dismiss()
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
            }
        }

        view?.findViewById<LinearLayout>(R.id.btnBorrar)?.setOnClickListener {
            val pos = selectedArticlesAdapter.getSelectedPosition()
            if (pos >= 0) {
                selectedArticlesAdapter.removeAt(pos)
            }
        }

        view?.findViewById<LinearLayout>(R.id.btnLimpiar)?.setOnClickListener {
            // When the list is empty, no confirmation is shown. Because the dialog is not
            // cancelable, only Sí or No can close it.
            if (selectedArticlesAdapter.itemCount == 0) return@setOnClickListener

            val dialogView = layoutInflater.inflate(R.layout.dialog_confirmar, null)
            val dialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setCancelable(false)
                .create()

            dialogView.findViewById<LinearLayout>(R.id.btnNo).setOnClickListener {
                dialog.dismiss()
            }

            dialogView.findViewById<LinearLayout>(R.id.btnSi).setOnClickListener {
                selectedArticlesAdapter.clearAll()
                dialog.dismiss()
            }
            dialog.show()
        }

        view?.findViewById<LinearLayout>(R.id.btnComentario)?.setOnClickListener {
            // Comentario para el ítem seleccionado (si hay uno)
            val pos = selectedArticlesAdapter.getSelectedPosition()
            // A selection inside the list bounds is required, but it only gates the dialog. The
            // comment row is appended at the end, built the same way as in addComentarioToList.
            if (pos >= 0 && pos < selectedArticles.size) {
                // Inflar el layout del diálogo
                val dialogView = layoutInflater.inflate(R.layout.dialog_comentar, null)

                // Obtener referencias
                val etComentario = dialogView.findViewById<EditText>(R.id.etComentario)

                val dialog = AlertDialog.Builder(requireActivity())
                    .setView(dialogView)
                    .setCancelable(false)
                    .create()

                // Manejar botón Cancelar
                dialogView.findViewById<LinearLayout>(R.id.btnCancelar).setOnClickListener {
                    dialog.dismiss()
                }

                // Manejar botón Agregar - agrega el comentario directamente a la lista
                dialogView.findViewById<LinearLayout>(R.id.btnAgregar).setOnClickListener {
                    // A blank comment adds nothing. The dialog closes either way.
                    val comentarioTexto = etComentario.text?.toString()?.trim() ?: ""

                    if (comentarioTexto.isNotEmpty()) {
                        // Crear un item de comentario para mostrar en la lista de seleccionados
                        val comentarioItem = VarianteData(
                            artv_id = -1, // Usar -1 para identificar que es un comentario
                            artv_idarticulopater = idArticulo,
                            artv_idarticuloinv = idArticulo,
                            artv_idcla = null,
                            artv_nombre = "** $comentarioTexto", // Mostrar con asteriscos
                            artv_cantidad = "0",
                            artv_precioneto = "0.00",
                            artv_activa = true,
                            artv_nombrecorto = "** $comentarioTexto", // Mostrar con asteriscos
                            artv_a = 255, artv_r = 200, artv_g = 200, artv_b = 200,
                            artv_bold = false,
                            artv_white = false,
                            true, null, false, 0, true,
                            cantidadSeleccionada = 0,
                            esComentario = true, // Marcar como comentario
                            textoComentario = comentarioTexto // Guardar el texto real del comentario
                        )

                        // Agregar el comentario a la lista de seleccionados
                        selectedArticlesAdapter.addArticle(comentarioItem)

                        // Hacer scroll para mostrar el comentario agregado
                        rvSelectedItems.scrollToPosition(selectedArticlesAdapter.itemCount - 1)
                    }
                    dialog.dismiss()
                }

                // Configurar soft input mode
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                dialog.show()

                // Enfocado automático en el campo de texto
                etComentario.requestFocus()
            } else {
                // No hay ítem seleccionado
                return@setOnClickListener
            }
        }

        // Botón Guardar
        btnGuardar.setOnClickListener {
            guardarVariantes()
        }

        // Botón Salir
        btnSalir.setOnClickListener {
            dismiss()
        }

        // Páginas de variantes
        btnPrev?.setOnClickListener { if (currentPage > 1) loadVariantesForPage(currentPage - 1) }
        btnNext?.setOnClickListener { if (currentPage < totalPages) loadVariantesForPage(currentPage + 1) }
    }

    private fun loadInitialData() {
        tvTitle.text = nombreArticulo.uppercase()

        // Runs on the fragment's lifecycleScope. Any exception is logged and leaves the grid empty
        // and the page label untouched. With no variants, totalPages stays 1 and no page is
        // loaded.
        lifecycleScope.launch {
            try {
                allVariantes = dbExterna.getVariantes(idArticulo)
                if (allVariantes.isEmpty()) {
                    totalPages = 1
                } else {
                    // Calcular total de páginas basado en el tamaño real de datos
                    totalPages = ((allVariantes.size + itemsPerPage - 1) / itemsPerPage)
                    loadVariantesForPage(1)
                }

            } catch (e: Exception) {
                Log.e("VariantesDialog", "Error al cargar variantes: ${e.message}", e)
            }
        }
    }

    /**
     * Starts as an empty list, so a paging tap before the load finishes finds no slice and changes
     * nothing.
     */
    private var allVariantes = listOf<VarianteData>()

    // Método para cargar variantes de una página específica
    private fun loadVariantesForPage(page: Int) {
        // For page 3 of 25 items, the start is 24 and the end is min(36, 25) = 25, so the page
        // holds one variant. subList returns a view backed by allVariantes.
        val startIndex = (page - 1) * itemsPerPage
        val endIndex = minOf(startIndex + itemsPerPage, allVariantes.size)

        // A page past the data leaves the grid, currentPage and the label unchanged.
        if (startIndex < allVariantes.size) {
            val variantesPagina = allVariantes.subList(startIndex, endIndex)
            variantesAdapter.updateData(variantesPagina)
            currentPage = page
            tvPagina?.text = "$currentPage / $totalPages"
        }
    }

    private fun guardarVariantes() {
        // Keeps only the first element of each pair, so the paired second values are not passed
        // on.
        val itemsConCantidad = selectedArticlesAdapter.getItemsWithQuantities()
        val variantesSeleccionadas = itemsConCantidad.map { it.first }

        Log.d("guardarVariantes", "variantesSeleccionadas $variantesSeleccionadas")

        // With nothing to send, the method returns before dismiss, so the dialog stays open.
        if (variantesSeleccionadas.isEmpty()) {
            // Sin variantes seleccionadas no se guarda nada
            return
        }

        // Notificar al listener
        listener?.onVariantesSelected(idArticulo, variantesSeleccionadas)

        // Cerrar el diálogo
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart, when the dialog window exists. This makes it fill the
        // screen in both directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
