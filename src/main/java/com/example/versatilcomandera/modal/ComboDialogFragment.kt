/*
 * Shows the components of a combo article in a list and lets the user edit it before handing the
 * result to the hosting pedidoActivity. Arguments from newInstance are read in onViewCreated, and
 * the rows come either from setInitialVariants or, when that list is empty, from
 * DBExterna.getComboItems. Both are placed in a ComboItemsAdapter, which becomes the shared
 * working list. Swipe, the comment dialog, receiveVariantes and receiveVariantesConSin all edit
 * that list in place; any row whose name starts with ">>" counts as a child of the nearest
 * component above it. Saving passes the adapter's list, keyed by idInstanciaUnica, to
 * saveComboVariants.
 */
package com.example.versatilcomandera.modal

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.adapter.ComboItemsAdapter
import com.example.versatilcomandera.data.ComboItemData
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.databinding.DialogComboBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.dialogs.VariantesComboConSinDialogFragment
import com.example.versatilcomandera.dialogs.VariantesComboDialogFragment
import com.example.versatilcomandera.pedidoActivity
import com.google.android.material.textfield.TextInputEditText

import java.sql.SQLException

import kotlinx.coroutines.launch

/**
 * Each button handler and the swipe callback read comboItemsAdapter only when an event fires, and
 * that field is assigned only inside the coroutine started by loadComboItems.
 */
class ComboDialogFragment : DialogFragment() {

    /**
     * Holds 0 until onViewCreated copies it from the arguments. It is the parent id written into
     * every comment and variant row built here.
     */
    private var idArticuloPadre: Int = 0
    private var nombreArticulo: String = ""
    private var idInstanciaUnica: String = ""
    /**
     * Rows supplied by the caller, kept only in memory and not in the arguments Bundle. A
     * recreated fragment starts with this list empty, so it falls back to loading the rows from
     * the database.
     */
    private val receivedComboItems: MutableList<ComboItemData> = mutableListOf()

    private lateinit var binding: DialogComboBinding
    private lateinit var dbExterna: DBExterna
    private lateinit var comboItemsAdapter: ComboItemsAdapter

    companion object {
        /**
         * Keys shared by newInstance and onViewCreated; a value is read back only if both use the
         * same string.
         */
        private const val ARG_ID_ARTICULO = "id_articULO"
        private const val ARG_NOMBRE_ARTICULO = "nombre_articulo"
        private const val ARG_ID_INSTANCIA_UNICA = "id_instancia_unica"

        /**
         * Puts the values in the fragment's arguments Bundle, which the framework keeps when it
         * recreates the fragment. Plain fields are not kept.
         */
        fun newInstance(idArticulo: Int, nombreArticulo: String, idInstanciaUnica: String): ComboDialogFragment {
            val fragment = ComboDialogFragment()
            val args = Bundle()
            args.putInt(ARG_ID_ARTICULO, idArticulo)
            args.putString(ARG_NOMBRE_ARTICULO, nombreArticulo)
            args.putString(ARG_ID_INSTANCIA_UNICA, idInstanciaUnica)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Replaces, not appends. For the rows to be used, this must be called before the coroutine in
     * loadComboItems checks the list.
     */
    fun setInitialVariants(variants: List<ComboItemData>) {
        receivedComboItems.clear()
        receivedComboItems.addAll(variants)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it already exists when loadComboItems runs from onViewCreated.
        dbExterna = DBExterna(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogComboBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt yields 0 when the key is absent, and the elvis yields 0 when there are no
        // arguments at all.
        idArticuloPadre = arguments?.getInt(ARG_ID_ARTICULO) ?: 0
        // The name falls back to "Combo" when missing. A missing instance id throws instead,
        // because saving needs it.
        nombreArticulo = arguments?.getString(ARG_NOMBRE_ARTICULO) ?: "Combo"
        // Usamos el Elvis operator con un throw para garantizar un String no nulo.
        idInstanciaUnica = arguments?.getString(ARG_ID_INSTANCIA_UNICA) ?: throw IllegalStateException("ID de Instancia Única no proporcionado al ComboDialogFragment.")

        binding.tvTitle.text = nombreArticulo

        // The layout manager has to be in place before the coroutine sets the adapter. The swipe
        // and button listeners can be registered before the adapter exists, because they only
        // touch it when an event fires.
        setupRecyclerView()
        loadComboItems()
        setupSwipeToDelete()
        setupButtons()
    }

    private fun setupRecyclerView() {
        binding.rvComboItems.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding.rvComboItems.addItemDecoration(dividerItemDecoration)
    }

    private fun loadComboItems() {
        // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
        // destroyed before it finishes.
        lifecycleScope.launch {
            try {
                val itemsToDisplay: MutableList<ComboItemData>

                // 1. Verificar si se pasaron variantes ya configuradas
                if (receivedComboItems.isNotEmpty()) {
                    // toMutableList gives the adapter a new list, so later inserts and removals do
                    // not change receivedComboItems.
                    Log.d("ComboDialogFragment", "Usando ítems guardados (${receivedComboItems.size}) para la visualización.")
                    // Si se pasaron variantes, las usamos
                    itemsToDisplay = receivedComboItems.toMutableList()
                } else {
                    // 2. Si NO se pasaron variantes, cargar los componentes base desde la DB
                    Log.d("ComboDialogFragment", "Cargando ítems base desde la DB.")
                    // Only an SQLException from this call is caught below. Other exception types
                    // are not handled here.
                    val dbItems = dbExterna.getComboItems(idArticuloPadre)
                    itemsToDisplay = dbItems.toMutableList()
                }

                // 3. Asignar la lista seleccionada al adaptador
                comboItemsAdapter = ComboItemsAdapter(itemsToDisplay) { position, item ->
                    Log.d("ComboDialogFragment", "Item click - Pos: $position, ID: ${item.com_idarticulo}")
                }
                // Only from this point can the swipe and button handlers use comboItemsAdapter.
                binding.rvComboItems.adapter = comboItemsAdapter

                if (itemsToDisplay.isEmpty()) {
                }

            } catch (e: SQLException) {
                // On a database error the dialog closes instead of showing an empty list.
                Log.e("ComboDialogFragment", "Error fetching combo items: ${e.message}")
                dismiss()
            }
        }
    }

    /**
     * Implementación de Swipe (Deslizamiento) para ELIMINAR/CANCELAR un ítem.
     */
    private fun setupSwipeToDelete() {
        // Drag flags of 0 turn off dragging, and only a left swipe triggers onSwiped.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // No se permite mover ítems arrastrando
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                return false
            }

            // Se ejecuta cuando el ítem es completamente deslizado
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Removal touches only the adapter's list. Nothing is written until Guardar passes
                // that list to the activity.
                val position = viewHolder.adapterPosition
                // Elimina el ítem solo en el adaptador temporal
                comboItemsAdapter.removeAt(position)
            }
        })

        // Nothing is removed by swiping until the helper is attached to the RecyclerView.
        itemTouchHelper.attachToRecyclerView(binding.rvComboItems)
    }


    private fun setupButtons() {
        // When getSelectedItem returns null, the let block is skipped and the click does nothing.
        binding.btnComentario.setOnClickListener {
            comboItemsAdapter.getSelectedItem()?.let { selectedItem ->

                // Obtener el índice seleccionado
                val posicionComponente = comboItemsAdapter.getSelectedPosition()

                showCommentDialog(selectedItem, posicionComponente)
            }
        }

        // The selection stays on the adapter. receiveVariantes later inserts beneath whatever row
        // is selected at the moment it is called.
        binding.btnVariantes.setOnClickListener {
            comboItemsAdapter.getSelectedItem()?.let { selectedItem ->

                val variantesDialog = VariantesComboDialogFragment.newInstance(
                    selectedItem.com_idarticulo,
                    selectedItem.artt_nombrecorto
                ).apply {
                    // Establece el ID del componente
                    setComponenteId(selectedItem.com_idarticulo)
                }

                variantesDialog.show(parentFragmentManager, "VariantesDialog")
                Log.d("ComboDialog", "🔍 Abriendo variantes para: ${selectedItem.artt_nombrecorto} (ID: ${selectedItem.com_idarticulo})")
            }
        }

        // Follows the same flow as btnVariantes, with the con/sin variant dialog; its results are
        // handled by receiveVariantesConSin.
        binding.btnVariantesConSin.setOnClickListener {
            comboItemsAdapter.getSelectedItem()?.let { selectedItem ->
                val variantesConSinDialog = VariantesComboConSinDialogFragment.newInstance(selectedItem.com_idarticulo, selectedItem.artt_nombrecorto)
                variantesConSinDialog.setComponenteId(selectedItem.com_idarticulo)
                variantesConSinDialog.show(parentFragmentManager, "VariantesDialog")

                Log.d("ComboDialog", "🔍 Abriendo variantes para: ${selectedItem.artt_nombrecorto} (ID: ${selectedItem.com_idarticulo})")
            }
        }


        // With an empty list the handler returns early: nothing is saved and the dialog stays
        // open.
        binding.btnGuardar.setOnClickListener {
            val finalComboDetails = comboItemsAdapter.getComboItems()

            if (finalComboDetails.isEmpty()) {
                return@setOnClickListener
            }

            Log.d("ComboDialogFragment", "--- Guardando Componentes y Variantes Finales (${finalComboDetails.size} items) ---")
            finalComboDetails.forEach { item ->
                Log.d("ComboDialogFragment", "Item: ${item.artt_nombrecorto} | ID Variante: ${item.cued_idvariante} | ID Comp.: ${item.cued_idarticulo}")
            }
            Log.d("ComboDialogFragment", "-------------------------------------------------------------------")

            (requireActivity() as pedidoActivity).saveComboVariants(idInstanciaUnica ,finalComboDetails)
            dismiss()
        }

        // Closing discards every edit, because nothing is passed to the activity.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * setCancelable(false) means only the two buttons close this dialog. Text is trimmed, so an
     * empty or whitespace-only comment adds no row.
     */
    private fun showCommentDialog(selectedItem: ComboItemData, componentPosition: Int) {
        // No parent is given, so the inflated view is not attached to anything until setView
        // places it in the AlertDialog.
        val commentView = layoutInflater.inflate(R.layout.dialog_comentar_combo, null)
        val etComentario = commentView.findViewById<TextInputEditText>(R.id.etComentario)
        val tvTitulo = commentView.findViewById<TextView>(R.id.tvTitulo)
        tvTitulo.text = "COMENTARIO PARA ${selectedItem.artt_nombrecorto}"

        val dialog = AlertDialog.Builder(requireContext())
            .setView(commentView)
            .setCancelable(false)
            .create()

        commentView.findViewById<LinearLayout>(R.id.btnCancelar).setOnClickListener {
            dialog.dismiss()
        }

        commentView.findViewById<LinearLayout>(R.id.btnAceptar).setOnClickListener {
            val comentario = etComentario.text.toString().trim()
            if (comentario.isNotEmpty()) {
                addCommentToCombo(selectedItem, componentPosition, comentario)
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The comment becomes a full ComboItemData row whose name is prefixed with ">> ", which the
     * insertion loops treat as a child row. The comment text also goes into two later fields. The
     * arguments are positional, so they must keep the constructor's order.
     */
    private fun addCommentToCombo(selectedItem: ComboItemData, componentPosition: Int, comentario: String) {
        // Argumentos en el orden del constructor de ComboItemData
        val commentItem = ComboItemData(
            idArticuloPadre, selectedItem.com_idarticulo, 0, ">> $comentario", 0, "0", 0.0, 0.0, true, 0,
            null, null, null, null, null, null, null,
            idArticuloPadre, null, selectedItem.com_idarticulo, null, 0,
            null, null, null, null, null,
            0.0, comentario, comentario, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, null, null, 0.0,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null
        )

        // Example: component at 2, rows 3 and 4 start with ">>", row 5 does not. The loop stops at
        // 5, so the comment goes after the existing children.
        var posicionInsercion = componentPosition + 1 // Por defecto, justo debajo


        // The add below only shows on screen because the insert is then reported with
        // notifyItemInserted. The code relies on getComboItems returning the adapter's own list.
        val currentList = comboItemsAdapter.getComboItems()

        // Saltar los comentarios y variantes ya insertados debajo del componente
        while (posicionInsercion < currentList.size && currentList[posicionInsercion].artt_nombrecorto.startsWith(">>")) {
            posicionInsercion++
        }

        // 4. Insertar comentario en la lista
        currentList.add(posicionInsercion, commentItem)

        // 5. Notificar al adapter
        comboItemsAdapter.notifyItemInserted(posicionInsercion)
        // Clearing the selection and rebinding the former selected row means the next comment or
        // variant needs a fresh selection.
        comboItemsAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
        comboItemsAdapter.notifyItemChanged(componentPosition)

        // 6. Hacer scroll para mostrar el comentario insertado
        binding.rvComboItems.smoothScrollToPosition(posicionInsercion)
    }

    // Recibe las variantes seleccionadas para un componente del combo
    fun receiveVariantes(idComponente: Int, variantes: List<VarianteData>) {
        // Called with the variants chosen for one component. They are inserted in list order below
        // the selected row and its existing ">>" children.
        Log.d("ComboDialog", "🎉 VARIANTS RECIBIDAS DEL COMPONENTE ID: $idComponente")

        // Log detallado de todas las variantes recibidas
        for (variante in variantes) {
            logVarianteCompleteInfo(variante)
        }

        // With no selection this is RecyclerView.NO_POSITION (-1), so the else branch only logs
        // and nothing is inserted.
        val posicionComponente = comboItemsAdapter.getSelectedPosition()

        // --- Lógica de Inserción Condicional ---

        // Solo intenta insertar si hay una posición seleccionada (posicionComponente >= 0)
        if (posicionComponente >= 0) {

            // Example: selected row 1 and row 2 is a ">>" row, so insertion starts at 3. Two
            // variants land at 3 and 4, the index ends at 5, and the scroll goes to 4. Each row
            // shows artv_nombrecorto, or artv_nombre when that is empty. The price string falls
            // back to "0", and precioDouble is null when the price is missing or not numeric.
            var posicionInsercion = posicionComponente + 1

            // 1. Encontrar la posición correcta para insertar (después de comentarios existentes)
            while (posicionInsercion < comboItemsAdapter.getComboItems().size &&
                comboItemsAdapter.getComboItems()[posicionInsercion].artt_nombrecorto.startsWith(">>")) {
                posicionInsercion++
            }

            // 2. Insertar las variantes con la información correcta
            variantes.forEach { variante ->
                val precioDouble = variante.artv_precioneto?.toDoubleOrNull()
                // Argumentos en el orden del constructor de ComboItemData;
                // la variante va en la posición 22
                val varianteData = ComboItemData(
                    this.idArticuloPadre, variante.artv_id, variante.cantidadSeleccionada,
                    ">> " + variante.artv_nombrecorto.ifEmpty { variante.artv_nombre }, 0,
                    variante.artv_precioneto ?: "0", 0.0, 0.0, false, variante.cantidadSeleccionada,
                    null, null, null, null, null, null, null,
                    idArticuloPadre, null, idComponente, null, variante.artv_id,
                    null, null, null, null, null,
                    variante.cantidadSeleccionada.toDouble(), variante.artv_nombrecorto, null, 0.0, 0.0,
                    precioDouble, precioDouble,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null
                )

                // Insertar en el adapter
                comboItemsAdapter.getComboItems().add(posicionInsercion, varianteData)
                comboItemsAdapter.notifyItemInserted(posicionInsercion)
                // Each variant goes right after the previous one, so they keep the order they were
                // received in.
                posicionInsercion++ // Preparar la posición para la siguiente variante
            }

            // 3. Limpiar selección y scroll
            comboItemsAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            // Rebinds the component row after the selection is cleared, so a later batch needs a
            // new selection.
            comboItemsAdapter.notifyItemChanged(posicionComponente) // Notificar al padre que se actualice
            binding.rvComboItems.smoothScrollToPosition(posicionInsercion - 1)

        } else {
            Log.e("ComboDialog", "No hay posición seleccionada para insertar variantes")
        }
    }

    /**
     * Works like receiveVariantes; the only difference is the constructor slot that receives
     * artv_id, which tells the two kinds of variant rows apart in the saved list.
     */
    fun receiveVariantesConSin(idComponente: Int, variantes: List<VarianteData>) {
        Log.d("ComboDialog", "🎉 VARIANTS CON/SIN RECIBIDAS DEL COMPONENTE ID: $idComponente")

        // Log detallado de todas las variantes recibidas
        for (variante in variantes) {
            logVarianteCompleteInfo(variante)
        }

        val posicionComponente = comboItemsAdapter.getSelectedPosition()

        // --- Lógica de Inserción Condicional ---

        // Solo intenta insertar si hay una posición seleccionada (posicionComponente >= 0)
        if (posicionComponente >= 0) {

            // Because variant rows also start with ">>", a second batch for the same component
            // goes after the first batch and any comments.
            var posicionInsercion = posicionComponente + 1

            // 1. Encontrar la posición correcta para insertar (después de comentarios existentes)
            while (posicionInsercion < comboItemsAdapter.getComboItems().size &&
                comboItemsAdapter.getComboItems()[posicionInsercion].artt_nombrecorto.startsWith(">>")) {
                posicionInsercion++
            }

            // 2. Insertar las variantes con la información correcta
            variantes.forEach { variante ->
                val precioDouble = variante.artv_precioneto?.toDoubleOrNull()
                // Argumentos en el orden del constructor de ComboItemData;
                // la variante Con/Sin va en la posición 23
                val varianteData = ComboItemData(
                    this.idArticuloPadre, variante.artv_id, variante.cantidadSeleccionada,
                    ">> " + variante.artv_nombrecorto.ifEmpty { variante.artv_nombre }, 0,
                    variante.artv_precioneto ?: "0", 0.0, 0.0, false, variante.cantidadSeleccionada,
                    null, null, null, null, null, null, null,
                    idArticuloPadre, null, idComponente, null, null, variante.artv_id,
                    null, null, null, null,
                    variante.cantidadSeleccionada.toDouble(), variante.artv_nombrecorto, null, 0.0, 0.0,
                    precioDouble, precioDouble,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null
                )

                // Insertar en el adapter
                comboItemsAdapter.getComboItems().add(posicionInsercion, varianteData)
                comboItemsAdapter.notifyItemInserted(posicionInsercion)
                posicionInsercion++ // Preparar la posición para la siguiente variante
            }

            // 3. Limpiar selección y scroll
            comboItemsAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
            comboItemsAdapter.notifyItemChanged(posicionComponente) // Notificar al padre que se actualice
            binding.rvComboItems.smoothScrollToPosition(posicionInsercion - 1) // Centrar el scroll al final de las nuevas variantes

        } else {
            Log.e("ComboDialog", "No hay posición seleccionada para insertar variantes (Con/Sin)")
        }
    }

    // Función para mostrar TODA la información de una variante en un solo Log
    private fun logVarianteCompleteInfo(variante: VarianteData) {
        // Logs only the parent, component and variant ids of each received variant.
        Log.d("=== VARIANTE INFO ===",
            "Padre=${variante.artv_idarticulopater}, " +
                    "Componente=${variante.artv_idarticuloinv}, " +
                    "Variante=${variante.artv_id}")
    }

    // Muestra el diálogo a pantalla completa con fondo transparente
    override fun onStart() {
        // The dialog's window can be sized here because it exists by the time onStart runs. The
        // safe calls skip the step when there is no dialog or window.
        super.onStart()
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A transparent window background leaves the inflated layout as the only visible
            // background.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
