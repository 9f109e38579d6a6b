/*
 * Shows an account's order lines in a list, lets the user remove lines or reduce quantities, and
 * holds suspend helpers that write changes to an external database through generated stored
 * procedures. newInstance packs the lines and optional totals into the fragment arguments.
 * onCreate reads them back, loads branch and terminal numbers from shared preferences, and takes
 * the account id from the first line. onViewCreated loads combo article ids in the background,
 * binds an adapter to the same mutable list the Save button reads, and wires the three buttons.
 * eliminarArticulosCuenta picks a delete strategy for each item from its hierarchy level and
 * whether its article is a combo.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.insertCuentaStr
import com.example.versatilcomandera.data.ComandaArticuloCompletoData
import com.example.versatilcomandera.data.CuentaTotalesData
import com.example.versatilcomandera.db.DBExterna
import com.nordanix.versatilcomandera.clases.ArticuloImpuestoManager
import java.sql.SQLException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Expects to be built through newInstance, because onCreate takes all its input from the argument
 * keys that newInstance writes.
 */
class ModificarComandasDialog : DialogFragment() {

    companion object {
        private const val ARG_COMANDAS = "arg_comandas"
        private const val ARG_TOTALES = "arg_totales"

        /**
         * The lines are copied into an ArrayList because putParcelableArrayList takes only that
         * type. Totals are stored only when non-null, so a missing key later reads back as null
         * totals.
         */
        fun newInstance(
            lista: List<ComandaArticuloCompletoData>,
            totales: CuentaTotalesData?
        ): ModificarComandasDialog {
            val fragment = ModificarComandasDialog()
            val args = Bundle()
            args.putParcelableArrayList(ARG_COMANDAS, ArrayList(lista))
            totales?.let { args.putParcelable(ARG_TOTALES, it) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receives the remaining lines and the removed lines as two separate lists.
     */
    interface OnComandasModificadasListener {
        fun onGuardarComandasModificadas(
            listaArticulosFinal: List<ComandaArticuloCompletoData>,
            listaArticulosBorrados: List<ComandaArticuloCompletoData>
        )
    }

    /**
     * Must be assigned through setOnComandasModificadasListener before anything reads it, or
     * reading it throws UninitializedPropertyAccessException.
     */
    internal lateinit var listener: OnComandasModificadasListener

    fun setOnComandasModificadasListener(listener: OnComandasModificadasListener) {
        this.listener = listener
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ModificarCuentaDetalleAdapter

    /**
     * This list instance is handed to the adapter, so adapter.removeItem changes it directly and
     * the Save button reads the edited contents from it.
     */
    private val listaComandas = mutableListOf<ComandaArticuloCompletoData>()
    // Copia de las comandas tal como llegaron al diálogo
    internal val listaOriginalComandas = mutableListOf<ComandaArticuloCompletoData>()

    /**
     * Stays null when newInstance was given no totals or the stored value is not a
     * CuentaTotalesData.
     */
    private var totalesCuenta: CuentaTotalesData? = null
    internal lateinit var articuloImpuestoManager: ArticuloImpuestoManager
    internal lateinit var dbExterna: DBExterna
    /**
     * Stays 0 when no lines arrived, and the Save button refuses to continue while it is 0.
     */
    internal var idCuenta: Int = 0
    internal var sucuNumero: Int = 0
    internal var terminalNumero: Int = 0
    /**
     * Written by insertarPruebaM1; insertUpdateSP declares a local with the same name and does not
     * touch this field.
     */
    private var exitoCreacion = false
    private var instruccion: String = ""
    /**
     * Tag used to look up the progress dialog, so at most one copy is shown and the right one is
     * dismissed.
     */
    private val PROGRESS_TAG_MOD = "progress_modificar"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each dialog instance builds its own DBExterna from the current context, so onCreate must
        // run before any database helper is called.
        dbExterna = DBExterna(requireContext())
        val sharedPref =
            requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Both numbers default to 0 when missing, which the Save button treats as a configuration
        // error.
        sucuNumero = sharedPref.getInt("sucuNumero", 0)
        terminalNumero = sharedPref.getInt("terminalNumero", 0)

        // The manager gets a lambda rather than a connection, so each time it invokes the lambda,
        // connectToDatabase runs again.
        articuloImpuestoManager = ArticuloImpuestoManager { dbExterna.connectToDatabase() }

        // API 33 and later use the typed getter, and older versions use the deprecated untyped
        // one. Missing arguments fall back to an empty list.
        @Suppress("DEPRECATION")
        val comandasRecibidas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(ARG_COMANDAS, ComandaArticuloCompletoData::class.java)
        } else {
            arguments?.getParcelableArrayList(ARG_COMANDAS)
        } ?: arrayListOf()

        // Recuperamos totales
        @Suppress("DEPRECATION")
        totalesCuenta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_TOTALES, CuentaTotalesData::class.java)
        } else {
            // The older path reads a plain Parcelable and safe-casts it, so a value of another
            // type becomes null instead of throwing.
            arguments?.getParcelable<Parcelable>(ARG_TOTALES) as? CuentaTotalesData
        }

        // Both lists receive the same element objects. Removing entries from listaComandas leaves
        // listaOriginalComandas with the full list as it was received.
        listaComandas.addAll(comandasRecibidas)
        listaOriginalComandas.addAll(comandasRecibidas)

        // Recuperamos la cuenta desde el primer elemento
        idCuenta = listaComandas.firstOrNull()?.cued_idcuenta ?: 0


        // Dumps every received line and the totals to logcat for tracing.
        Log.d("ComandasDialog", "--- Lista de Comandas Recibidas ---")
        if (listaComandas.isEmpty()) {
            Log.d("ComandasDialog", "Lista vacía.")
        } else {
            listaComandas.forEachIndexed { index, comanda ->
                Log.d(
                    "ComandasDialog",
                    "[$index] IDCuenta: ${comanda.cued_idcuenta}, ArtID: ${comanda.cued_idarticulo}, Desc: ${comanda.cued_descripcion}, Cant: ${comanda.cued_cantidad}, IDTemp: ${comanda.cued_idtemporal}, Precio: ${comanda.spre_precio}"
                )
            }
        }
        Log.d(
            "ComandasDialog",
            "--- Totales Recibidos: Subtotal=${totalesCuenta?.cue_subtotal}, GT=${totalesCuenta?.cue_grantotal} ---"
        )
        Log.d("ComandasDialog", "-----------------------------------")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requestFeature must run here, before the dialog gets any content, or the platform
        // rejects it.
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own background be the only
        // one visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Evitar cierre al tocar fuera; se cierra con el botón cancelar
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    /**
     * attachToRoot is false because DialogFragment places the returned view inside the dialog
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.bottomsheet_modificar_comandas, container, false)

    /**
     * Creates the stored procedure and then runs it on the view lifecycle scope, returning the Job
     * so a caller can wait for it. It must be called while the view exists, because it reads
     * viewLifecycleOwner. A null execution result counts as 0, which is logged as an error.
     */
    private fun insertUpdateSP(spName: String, querySql: String, logTag: String): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            try {
                // This local shadows the exitoCreacion field, so the field keeps its previous
                // value.
                val exitoCreacion = dbExterna.crearProcedimiento(spName, querySql)
                val exitoEjec = dbExterna.ejecutarProcedimiento(spName) ?: 0

                if (exitoCreacion && exitoEjec != 0) {
                    // Only the first 50 characters of the query are logged.
                    Log.d(logTag, "SP EXITO: $exitoEjec - Query ejecutada: ${querySql.take(50)}...")
                } else {
                    Log.e(
                        logTag,
                        "SP ERROR al crear o ejecutar el procedimiento. Éxito Creación: $exitoCreacion. Éxito Ejecución: $exitoEjec")
                }
            } catch (e: SQLException) {
                Log.e(logTag, "SQL Error", e)
            } catch (e: CancellationException) {
                // La cancelación de la coroutina se ignora
            } catch (e: Exception) {
                Log.e(logTag, "Error General", e)
            }
        }
    }

    /**
     * Builds the insert SQL with insertCuentaStr and names the procedure from branch and terminal,
     * for example 3 and 7 give "comanacs3t7". It waits for insertUpdateSP to finish. Failures
     * inside that job are logged there and are not rethrown here.
     */
    suspend fun insertarPrueba(
        idCuenta: Int,
        sucuNumero: Int,
        terminalNumero: Int,
        subtotal: String
    ) {
        try {
            val idCuentaStr = idCuenta.toString()
            val querySql = insertCuentaStr(idCuentaStr, subtotal)
            val spName = "comanacs${sucuNumero}t${terminalNumero}"

            insertUpdateSP(spName, querySql, "NUBE").join()

        } catch (e: Exception) {
            Log.e("NUBE", "Error General en insertarPrueba: ${e.message}", e)
        }
    }

    /**
     * Filled once by the coroutine in onViewCreated and read by esArticuloCombo.
     */
    private val comboIds = mutableSetOf<Int>()

    /**
     * Returns false for every id until the combo load in onViewCreated has finished.
     */
    private fun esArticuloCombo(idArticulo: Int): Boolean {
        return comboIds.contains(idArticulo)
     }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on the view lifecycle scope, so it is cancelled if the view is destroyed before the
        // load finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            comboIds.addAll(dbExterna.obtenerTodosLosCombos())
            Log.d("COMBO_IDS", "Combos cargados: ${comboIds.size} elementos")
        }

        recyclerView = view.findViewById(R.id.rvComandas)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.setHasFixedSize(true)

        // The click callback is empty. Delete reads the selection from adapter.selectedPosition
        // and getSelectedItem instead.
        adapter = ModificarCuentaDetalleAdapter(listaComandas) {
        }
        recyclerView.adapter = adapter

        val btnEliminar = view.findViewById<LinearLayout>(R.id.btnEliminarComanda)
        val btnGuardar = view.findViewById<LinearLayout>(R.id.btnGuardarCambios)
        val btnCancelar = view.findViewById<LinearLayout>(R.id.btnCancelar)


        // Closes without calling the listener, so nothing is saved.
        btnCancelar.setOnClickListener {
            dismiss()
        }

        // ============================================================
        // ================= LÓGICA DEL BOTÓN ELIMINAR ================
        // ============================================================
        btnEliminar.setOnClickListener {
            // NO_POSITION (-1) means no row is selected.
            val posicionSeleccionada = adapter.selectedPosition
            if (posicionSeleccionada == RecyclerView.NO_POSITION) {
                Toast.makeText(
                    requireContext(),
                    "Selecciona un artículo para eliminar",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // The non-null assertion depends on getSelectedItem returning an item whenever
            // selectedPosition is valid.
            val itemSeleccionado = adapter.getSelectedItem()!!

            // ============================================================
            // EVITAR ELIMINAR COMPONENTES INDIVIDUALES DE COMBOS
            // ============================================================

            val nivel = itemSeleccionado.nivelJerarquia
            // Combo components below the top level are blocked, and the selection is cleared so
            // the user must pick again.
            if (nivel > 0 && itemSeleccionado.tipoRegistro == "COMBO_COMPONENTE") {
                Toast.makeText(
                    requireContext(),
                    "No puedes eliminar componentes del combo individualmente.\n" +
                            "Elimina todo el combo o solo sus variantes (>>).",
                    Toast.LENGTH_LONG
                ).show()
                adapter.clearSelection()
                return@setOnClickListener
            }

            // 1. Solo los artículos con nivelJerarquia = 0 pueden reducir cantidad
            if (itemSeleccionado.nivelJerarquia == 0 && !itemSeleccionado.esComentario) {
                // A quantity that cannot be parsed is treated as 1.0 and so takes the full-removal
                // branch.
                val cantidadActual = itemSeleccionado.cued_cantidad.toDoubleOrNull() ?: 1.0

                // Both branches call removeItem, so whether a row is decremented or dropped is
                // decided by the adapter. Only the toast text differs here.
                if (cantidadActual > 1.0) {
                    // Si la cantidad es mayor a 1, solo reducir cantidad
                    adapter.removeItem(posicionSeleccionada) // Solo reduce la cantidad
                    val cantidadNueva = cantidadActual - 1
                    // Formatear cantidad para eliminar .0 si es entero
                    val cantidadFormateada = if (cantidadNueva % 1.0 == 0.0) {
                        cantidadNueva.toInt().toString()
                    } else {
                        cantidadNueva.toString()
                    }
                    Toast.makeText(
                        requireContext(),
                        "Cantidad reducida a ${cantidadFormateada}",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Si la cantidad es 1, eliminar artículo y todas sus variantes
                    adapter.removeItem(posicionSeleccionada)
                    Toast.makeText(
                        requireContext(),
                        "Eliminado: ${itemSeleccionado.cued_descripcion} y todo su contenido",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // 2. PARA VARIANTES (nivelJerarquia > 0) O COMENTARIOS
                adapter.removeItem(posicionSeleccionada)
                Toast.makeText(
                    requireContext(),
                    "Eliminado: ${itemSeleccionado.cued_descripcion}",
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Clearing the selection after each deletion means a second tap needs a new selection
            // rather than acting on a shifted position.
            adapter.clearSelection()
        }

        btnGuardar.setOnClickListener {
            // The progress dialog is shown before validation, so the failure path below has to
            // hide it again.
            showLocalProgress()

            Log.d("ModificarComandas", "--- Cantidades restantes en RecyclerView ---")
            if (listaComandas.isEmpty()) {
                Log.d("ModificarComandas", "Lista vacía.")
            } else {
                listaComandas.forEachIndexed { index, comanda ->
                    Log.d(
                        "ModificarComandas",
                        "[$index] ${comanda.cued_descripcion} | Cant: ${comanda.cued_cantidad} | " +
                                "Temp: ${comanda.cued_idtemporal} | Nivel: ${comanda.nivelJerarquia}"
                    )
                }
            }
            Log.d("ModificarComandas", "-------------------------------------------")

            // This copy freezes what gets saved, so later adapter edits do not change the list the
            // coroutine works with.
            val listaArticulosFinal = listaComandas.toList()
            val articulosPrincipales = listaArticulosFinal.filter {
                it.nivelJerarquia == 0 && !it.esComentario
            }

            // Validación básica de IDs antes de lanzar coroutine
            if (idCuenta == 0 || sucuNumero == 0 || terminalNumero == 0) {
                Log.e("ModificarComandas", "Error: Datos de cuenta/sucursal no disponibles")
                Toast.makeText(requireContext(), "Error de configuración", Toast.LENGTH_SHORT)
                    .show()
                hideLocalProgress()
                return@setOnClickListener
            }

            // Lanzamos la coroutine para ejecutar las llamadas SQL
            viewLifecycleOwner.lifecycleScope.launch {
                guardarComandasModificadas(
                    listaArticulosFinal
                )
            }
        }
    }

    private fun showLocalProgress() {
        // The tag lookup keeps repeated taps from stacking a second progress dialog.
        if (parentFragmentManager.findFragmentByTag(PROGRESS_TAG_MOD) == null) {
            ProgressDialog().show(parentFragmentManager, PROGRESS_TAG_MOD)
        }
    }

    /**
     * Uses dismissAllowingStateLoss, so hiding still works after the host's state has been saved.
     */
    internal fun hideLocalProgress() {
        // Detached (rotation), it has no fragment manager; the restored progress closes itself.
        if (!isAdded) return
        (parentFragmentManager.findFragmentByTag(PROGRESS_TAG_MOD) as? ProgressDialog)?.dismissAllowingStateLoss()
    }

    /**
     * Builds the procedure name from branch and terminal, for example 3 and 7 give "restcts3t7".
     * It stores the creation result in the exitoCreacion field and runs on the caller's
     * dispatcher.
     */
    internal suspend fun insertarPruebaM1(instruccionSql: String) {
        val spName = "restcts${sucuNumero}t${terminalNumero}"
        try {
            exitoCreacion = dbExterna.crearProcedimiento(spName, instruccionSql)
            // A null result throws at the non-null assertion. Only SQLException is caught below,
            // so that error reaches the caller.
            val result = dbExterna.ejecutarProcedimiento(spName)!!
            Log.d("NUBE", if (exitoCreacion && result != 0) "SP EXITO: $result" else "SP ERROR")
        } catch (e: SQLException) {
            Log.e("NUBEm1", "SQL Err", e)
        }
    }

    /**
     * Deletes each item with a strategy chosen by its level and combo membership, and tallies
     * successes and failures. Each item's exceptions are caught, so one failure does not stop the
     * loop. A 50 ms delay separates items, and the results are only logged, not returned.
     */
    internal suspend fun eliminarArticulosCuenta(
        itemsAEliminar: List<ComandaArticuloCompletoData>,
        idCuenta: Int,
        sucuNumero: Int,
        terminalNumero: Int
    ) {
        // Convertir a Long
        val idCuentaLong = idCuenta.toLong()

        Log.d("ELIMINAR_GLOBAL", "══════════════════════════════════════")
        Log.d("ELIMINAR_GLOBAL", "INICIANDO ELIMINACIÓN DE ${itemsAEliminar.size} ELEMENTOS")

        var eliminadosExito = 0
        var eliminadosFallidos = 0

        for (item in itemsAEliminar) {
            val idTmp = item.cued_idtemporal
            val idArt = item.cued_idarticulo

            Log.d("ELIMINAR_ITEM", "════════════════════════════════")
            Log.d("ELIMINAR_ITEM", "Eliminando: ${item.cued_descripcion}")
            Log.d("ELIMINAR_ITEM", "IDTemporal: $idTmp | ArtID: $idArt | Nivel: ${item.nivelJerarquia}")

            try {
                // Order matters here: level is checked first, so an item above level 0 is deleted
                // as a variant even if its article id is a combo.
                val exito = when {
                    // CASO 1: Es una VARIANTE (nivelJerarquia > 0)
                    item.nivelJerarquia > 0 -> {
                        Log.d("ELIMINAR_ITEM", "Eliminando variante individual...")
                        var resultado = dbExterna.eliminarVarianteIndividual(
                            idCuenta = idCuentaLong,
                            idTemporal = idTmp,
                            idArticulo = idArt
                        )

                        // Si falla, usar eliminación directa
                        if (!resultado) {
                            Log.w("ELIMINAR_ITEM", "Falló método específico, intentando eliminación directa...")
                            // Fallback that deletes the row directly when the variant-specific
                            // delete reports false.
                            resultado = dbExterna.eliminarDirectamenteDeAmbasTablas(idCuentaLong, idTmp, idArt)
                        }
                        resultado
                    }

                    // CASO 2: Artículo normal (NO es combo ni variante)
                    !esArticuloCombo(idArt) -> {
                        Log.d("ELIMINAR_ITEM", "Eliminando artículo normal...")
                        dbExterna.eliminarArticuloNormal(
                            idCuenta = idCuentaLong,
                            idTemporal = idTmp,
                            idArticulo = idArt
                        )
                    }

                    // CASO 3: Es un COMBO padre (nivelJerarquia = 0 y es combo)
                    else -> {
                        // Usar Dispatchers.IO para la consulta
                        val comanda = withContext(Dispatchers.IO) {
                            // Only this lookup is moved to Dispatchers.IO. The other DBExterna
                            // calls in this method run on the caller's dispatcher.
                            dbExterna.obtenerComandaPorIdCuentaEIdTemporal(idCuentaLong, idTmp)
                        }

                        // Without a stored line for this account and temporary id, the combo
                        // cannot be expanded, so the item is deleted as a normal article.
                        if (comanda == null) {
                            Log.w("ELIMINAR_ITEM", "No se encontró comanda, intentando eliminación normal...")
                            dbExterna.eliminarArticuloNormal(idCuentaLong, idTmp, idArt)
                        } else {
                            Log.d("ELIMINAR_ITEM", "Eliminando combo completo...")
                            dbExterna.eliminarComboYVariantes(
                                idCuenta = idCuentaLong,
                                idArticulo = idArt,
                                comanda = comanda,
                                idTemporalPadre = idTmp
                            )
                        }
                    }
                }

                // A false result counts as a failure even if the direct delete that follows
                // succeeds, because that delete's result is not checked.
                if (exito) {
                    eliminadosExito++
                    Log.d("ELIMINAR_ITEM", "✅ ELEMENTO ELIMINADO CORRECTAMENTE")
                } else {
                    eliminadosFallidos++
                    Log.e("ELIMINAR_ITEM", "❌ FALLÓ eliminación del elemento")
                    // Intentar último recurso
                    dbExterna.eliminarDirectamenteDeAmbasTablas(idCuentaLong, idTmp, idArt)
                }

            } catch (e: Exception) {
                // An exception from any strategy counts the item as failed, and the loop moves on
                // to the next one.
                Log.e("ELIMINAR_ITEM", "ERROR CRÍTICO", e)
                eliminadosFallidos++
            }

            // Pequeña pausa entre eliminaciones
            delay(50)
        }

        // The two counters always add up to the number of items processed.
        Log.d("ELIMINAR_GLOBAL", "RESUMEN: $eliminadosExito eliminados, $eliminadosFallidos fallidos")
        Log.d("ELIMINAR_GLOBAL", "══════════════════════════════════════")
    }
}
