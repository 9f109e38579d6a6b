/*
 * Builds the order screen and writes a new comanda for one account to the external database.
 * Guardar runs guardarPedido, which must call insertarArticulosComboCuenta before
 * insertarArticulosCuenta. The first fills sqlCombos. The second copies it to the front of one
 * stored procedure, appends a row for each ticket item and the folio update, then creates and runs
 * the procedure. Both number their rows from ultimoIdTemporal and posiciones, and combo rows are
 * numbered after the ticket rows so the two sets do not overlap. insertarPrueba and
 * insertarPruebaM1 pass their SQL through the instruccion field, which
 * PedidoActivityEjecutarInstruccion reads.
 */
package com.example.versatilcomandera

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.adapter.ArticulosAdapter
import com.example.versatilcomandera.adapter.DepartamentosAdapter
import com.example.versatilcomandera.adapter.SelectedArticlesAdapter
import com.example.versatilcomandera.data.ArticuloData
import com.example.versatilcomandera.data.ComboItemData
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.databinding.ActivityPedidoBinding
import com.example.versatilcomandera.databinding.DialogCantidadBinding
import com.example.versatilcomandera.databinding.DialogComentarBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.dialogs.VariantesConSinDialogFragment
import com.example.versatilcomandera.logic.RestCuentasHelper
import com.nordanix.versatilcomandera.clases.ArticuloImpuestoManager
import java.math.BigDecimal
import java.sql.SQLException
import kotlinx.coroutines.launch
import unnamed.VariantesDialogFragment

/**
 * Pantalla de pedido de la cuenta "ID_CUENTA": el mesero arma el ticket con artículos, cantidades,
 * comentarios, variantes y combos, y Guardar lo escribe como una comanda de la cuenta.
 */
class pedidoActivity : BaseActivity(),
    VariantesDialogFragment.VariantesSelectionListener,
    VariantesConSinDialogFragment.VariantesConSinSelectionListener {

    lateinit var binding: ActivityPedidoBinding
    lateinit var dbExterna: DBExterna
    internal lateinit var articuloImpuestoManager: ArticuloImpuestoManager
    lateinit var rvRight: RecyclerView

    /**
     * The adapter below is built on this same list, and the getOrNull look-ups on it use the
     * adapter's selectedPosition.
     */
    val selectedArticles = mutableListOf<ArticuloData>()
    val selectedArticlesAdapter = SelectedArticlesAdapter(selectedArticles)
    val articulosAdapter = ArticulosAdapter(emptyList())
    private val departamentosAdapter = DepartamentosAdapter(emptyList())

    // Componentes, variantes y comentarios de cada combo, por idInstanciaUnica de su renglón
    val comboVariants = mutableMapOf<String, List<ComboItemData>>()

    /**
     * PedidoActivityEjecutarInstruccion writes exitoCreacion and reads instruccion, so instruccion
     * must be set before each call to it.
     */
    var exitoCreacion = false
    var instruccion = ""
    var idCuenta = ""
    /**
     * Read from MyPrefs in onCreate, with 0 when unset. Both numbers become part of every
     * procedure name, for example comanacs0t0.
     */
    var sucuNumero = 0
    var terminalNumero = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPedidoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        dbExterna = DBExterna(this)
        // The manager receives a lambda that opens an external connection, not a connection that
        // is already open.
        articuloImpuestoManager = ArticuloImpuestoManager { dbExterna.connectToDatabase() }
        // With no extra the id is empty, and every idCuenta.toLong() call below then throws
        // NumberFormatException.
        idCuenta = intent.getStringExtra("ID_CUENTA") ?: ""
        val sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        sucuNumero = sharedPref.getInt("sucuNumero", 0)
        terminalNumero = sharedPref.getInt("terminalNumero", 0)

        // Departamentos y artículos comparten la lista de la derecha
        rvRight = binding.recyclerView
        // The grid gets its adapter only after departments load in cargarDepartamentos.
        rvRight.layoutManager = GridLayoutManager(this, 3)
        departamentosAdapter.setOnDepaClickListener(DepaClickListener(this))
        articulosAdapter.setOnArticuloClickListener(ArticuloClickListener(this, binding.rvSelectedItems))

        // Ticket: un toque selecciona el renglón, deslizar a la izquierda lo quita
        binding.rvSelectedItems.layoutManager = LinearLayoutManager(this)
        binding.rvSelectedItems.adapter = selectedArticlesAdapter
        selectedArticlesAdapter.setOnItemClickListener(ArticuloNoOpCallback)
        ItemTouchHelper(SwipeCallback(this)).attachToRecyclerView(binding.rvSelectedItems)

        // Grupos del restaurante: 1 alimentos, 2 bebidas, 3 cafés, 4 postres, 5 otros
        listOf(binding.btnAlimentos, binding.btnBebidas, binding.btnCafes, binding.btnPostres, binding.btnOtros)
            .forEachIndexed { i, boton -> boton.setOnClickListener { cargarDepartamentos(i + 1) } }

        binding.btnSumar.setOnClickListener { selectedArticlesAdapter.updateQuantity(1) }
        binding.btnRestar.setOnClickListener { selectedArticlesAdapter.updateQuantity(-1) }
        binding.btnCantidad.setOnClickListener {
            DialogCantidadBinding.inflate(layoutInflater).run {
                // Input that is not an integer, such as "2.5" or an empty field, leaves the
                // quantity unchanged.
                capturar(root, etCantidad, btnCancelar, btnAgregar) { pos, texto ->
                    texto.toIntOrNull()?.let { selectedArticlesAdapter.setQuantity(pos, it) }
                }
            }
        }
        binding.btnClonar.setOnClickListener { selectedArticlesAdapter.cloneSelectedWithVariants() }
        binding.btnComentario.setOnClickListener {
            DialogComentarBinding.inflate(layoutInflater).run {
                // capturar trims the text, so a comment of only spaces is ignored.
                capturar(root, etComentario, btnCancelar, btnAgregar) { pos, texto ->
                    if (texto.isNotEmpty()) selectedArticlesAdapter.addCommentAfter(pos, ArticuloData(texto, true, texto))
                }
            }
        }
        binding.btnBorrar.setOnClickListener { selectedArticlesAdapter.removeAt(selectedArticlesAdapter.selectedPosition) }
        binding.btnLimpiar.setOnClickListener { selectedArticlesAdapter.clearAll() }
        binding.btnVariantes.setOnClickListener {
            // getOrNull makes the button do nothing when no row is selected or the position is out
            // of range.
            selectedArticles.getOrNull(selectedArticlesAdapter.selectedPosition)?.let {
                lifecycleScope.launch { PedidoActivityAbrirVariantes(this@pedidoActivity, it)() }
            }
        }
        binding.btnVariantesConSin.setOnClickListener {
            selectedArticles.getOrNull(selectedArticlesAdapter.selectedPosition)?.let {
                lifecycleScope.launch { validarCombo(it) }
            }
        }
        binding.btnGuardarPedido.setOnClickListener {
            // The items and their quantities are read at the moment of the tap.
            lifecycleScope.launch { guardarPedido(selectedArticlesAdapter.getItemsWithQuantities()) }
        }
        // Salir no guarda nada
        binding.btnExitPedido.setOnClickListener { finish() }

        // Opens a connection and closes it at once. A null result skips the close.
        lifecycleScope.launch { PedidoActivityConectar(this@pedidoActivity)()?.close() }
    }

    private fun cargarDepartamentos(grupoRestaurant: Int) {
        lifecycleScope.launch {
            try {
                // The adapter is attached only after its data loads. On failure the list keeps
                // whatever adapter it already had.
                departamentosAdapter.updateData(dbExterna.getDepartamentoClasificacionActivos(grupoRestaurant))
                rvRight.adapter = departamentosAdapter
            } catch (e: Exception) {
                Log.e("pedidoActivity", "Error cargando departamentos", e)
            }
        }
    }

    // Diálogo de captura (cantidad o comentario) para el renglón seleccionado; sin selección no abre
    private fun capturar(vista: View, campo: EditText, btnCancelar: View, btnAgregar: View, accion: (Int, String) -> Unit) {
        // The position is taken when the dialog opens. A later change of selection does not change
        // which row accion receives.
        val pos = selectedArticlesAdapter.selectedPosition
        if (pos !in selectedArticles.indices) return
        val dialog = AlertDialog.Builder(this).setView(vista).create()
        btnCancelar.setOnClickListener { dialog.dismiss() }
        btnAgregar.setOnClickListener {
            accion(pos, campo.text.toString().trim())
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Variantes y con/sin elegidas para el renglón seleccionado: van debajo de él, las con/sin con
     * su prefijo "CON + " / "SIN - " y las demás con ">>".
     */
    override fun onVariantesSelected(idArticuloPadre: Int, variantes: List<VarianteData>) {
        val pos = selectedArticlesAdapter.selectedPosition
        variantes.forEach {
            // Con/sin names already carry their own prefix, so they get no ">> ".
            val prefijo = if (esConSin(it.artv_nombrecorto)) "" else ">> "
            selectedArticlesAdapter.addCommentAfter(pos, ArticuloData(it, prefijo))
        }
    }

    /**
     * The prefix test is exact and case-sensitive: "CON + queso" matches and "con + queso" does
     * not.
     */
    private fun esConSin(nombre: String) = nombre.startsWith("CON +") || nombre.startsWith("SIN -")

    fun saveComboVariants(idInstanciaUnica: String, items: List<ComboItemData>) {
        // Replaces any earlier list for that instance. A saved list, even an empty one, takes
        // precedence over the combo's database components in insertarArticulosComboCuenta.
        comboVariants[idInstanciaUnica] = items
    }

    suspend fun insertarPrueba(subtotal: String) {
        // instruccion is set first because the executor reads it from this activity. This reuses
        // the procedure name from insertarArticulosCuenta.
        instruccion = insertCuentaStr(idCuenta, subtotal)
        PedidoActivityEjecutarInstruccion(this, "comanacs${sucuNumero}t${terminalNumero}")()
    }

    suspend fun insertarPruebaM1(sql: String) {
        instruccion = sql
        PedidoActivityEjecutarInstruccion(this, "restcts${sucuNumero}t${terminalNumero}")()
    }

    // Renglones de combo que van en el mismo procedimiento que los de la comanda
    private val sqlCombos = StringBuilder()

    /**
     * Prepara para restcuentasdetallecombo los componentes de cada combo del ticket (los guardados
     * en su diálogo o, si no se abrió, los de la base), bajo la posición que tendrá su renglón;
     * insertarArticulosCuenta los escribe junto con la comanda.
     */
    suspend fun insertarArticulosComboCuenta(idCuenta: String, sucuNumero: Int, terminalNumero: Int) {
        // Cleared so that a retry after a failed save does not repeat the combo rows.
        sqlCombos.clear()
        val folio = PedidoActivitySiguienteFolio(this)()
        val articulos = selectedArticlesAdapter.getItemsWithQuantities().map { it.first }
        // Ticket rows take ultimoIdTemporal()+1 through +n. With a last id of 10 and 3 items they
        // take 11 to 13, so combo components start at 14.
        var idTemporal = ultimoIdTemporal() + articulos.size
        // Positions are computed over every item, child rows included, and only then filtered.
        // Each parent keeps the same position its ticket row gets in insertarArticulosCuenta.
        articulos.zip(posiciones(articulos)).filter { !selectedArticlesAdapter.esHija(it.first) }.forEach { (articulo, posicion) ->
            val items = comboVariants[articulo.idInstanciaUnica]
                ?: if (articulo.esCombo) dbExterna.getComboItems(articulo.id) else emptyList()
            // Components are numbered 1, 2, … in both cued_posicion and cued_subposicion. Their
            // cued_cobrar of 0 makes the M1 and M2 recalculations return nothing for them.
            items.forEachIndexed { i, item ->
                sqlCombos.append(insertRenglonStr("restcuentasdetallecombo", importesEnCero + mapOf(
                    "cued_idcuenta" to idCuenta.toLong(),
                    "cued_idsucursal" to sucuNumero,
                    "cued_comanda" to folio,
                    "cued_idtemporal" to ++idTemporal,
                    "cued_idarticulopadre" to articulo.id,
                    "cued_idarticulo" to (item.cued_idarticulo ?: item.com_idarticulo),
                    "cued_idvariante" to (item.cued_idvariante ?: 0),
                    "cued_idvarianteconsin" to (item.cued_idvarianteconsin ?: 0),
                    "cued_idareaproduccion" to articulo.idAreaProd,
                    "cued_posicion" to i + 1,
                    "cued_posicionpadre" to posicion.first,
                    "cued_subposicion" to i + 1,
                    "cued_descripcion" to item.artt_nombrecorto,
                    "cued_cantidad" to (item.cued_cantidad?.toInt() ?: 0).toString(),
                    "cued_cobrar" to 0
                )))
            }
        }
    }

    /**
     * Escribe los renglones del ticket en restcuentasdetalle con el folio de comanda siguiente y
     * avanza el folio, en un procedimiento con los renglones de combo. Se cobra el renglón con
     * precio; las hijas comparten la posición de su padre. Si el procedimiento falla, no se guarda.
     */
    suspend fun insertarArticulosCuenta(lista: List<Pair<ArticuloData, Int>>) {
        val spName = "comanacs${sucuNumero}t${terminalNumero}"
        // Copies the combo SQL as it stands now, so combo rows come first in the procedure.
        val sqlBuilder = StringBuilder(sqlCombos)
        // Nothing is created yet. The builder is read when creado() runs, after the rows and the
        // folio update are appended.
        val creado = PedidoActivityCrearProcedimiento(this, spName, sqlBuilder)
        val folio = PedidoActivitySiguienteFolio(this)()
        var idTemporal = ultimoIdTemporal()
        lista.zip(posiciones(lista.map { it.first })).forEach { (renglon, posicion) ->
            val (articulo, cantidad) = renglon
            // A missing or unparsable price counts as zero, which also makes the row not
            // chargeable.
            val precio = articulo.artc_precio?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val idVariante = if (articulo.esComentario) 0 else articulo.idVarianteInv
            // For a con/sin name the variant id moves to cued_idvarianteconsin and cued_idvariante
            // becomes 0.
            val conSin = esConSin(articulo.nombreCorto)
            // The map addition keeps importesEnCero's key order and overrides its zeros with the
            // real values. Columns and values come out in the same order. A price of 35.50 with
            // quantity 2 gives cued_importe 71.00.
            sqlBuilder.append(insertRenglonStr("restcuentasdetalle", importesEnCero + mapOf(
                "cued_idcuenta" to idCuenta.toLong(),
                "cued_idsucursal" to sucuNumero,
                "cued_comanda" to folio,
                "cued_idtemporal" to ++idTemporal,
                "cued_idarticulo" to (if (articulo.esComentario) 0 else articulo.id),
                "cued_idvariante" to (if (conSin) 0 else idVariante),
                "cued_idvarianteconsin" to (if (conSin) idVariante else 0),
                "cued_idareaproduccion" to articulo.idAreaProd,
                "cued_posicion" to posicion.first,
                "cued_subposicion" to posicion.second,
                "cued_descripcion" to articulo.nombreCorto,
                "cued_cantidad" to cantidad.toString(),
                "cued_cobrar" to (if (precio > BigDecimal.ZERO) 1 else 0),
                "cued_costom1" to (articulo.costoUnidadM1 ?: 0.0).toString(),
                "cued_margen" to (articulo.margen ?: 0.0).toString(),
                "cued_precio" to precio.toPlainString(),
                "cued_importe" to (precio * cantidad.toBigDecimal()).toPlainString()
            )))
        }
        // The folio update goes last, so the procedure stores the rows and the next folio
        // together.
        sqlBuilder.append(RestCuentasHelper.updateSiguienteCuentaComandaStr(folio + 1))
        // Because of the short-circuit, the procedure runs only if creation succeeded. Any
        // execution result other than 1 also throws. guardarPedido catches the exception and keeps
        // the ticket on screen.
        if (!creado() || PedidoActivityEjecutarProcedimiento(this, spName)() != 1) {
            throw SQLException("No se guardó la comanda")
        }
    }

    /**
     * Combo rows keep all eight amounts as "0". Ticket rows replace the first four with real
     * values.
     */
    private val importesEnCero = listOf(
        "cued_costom1", "cued_margen", "cued_precio", "cued_importe",
        "cued_preciounitario", "cued_importeunitario", "cued_ivas", "cued_ieps"
    ).associateWith { "0" }

    // INSERT de un renglón; los textos van entre comillas, con las comillas simples duplicadas
    private fun insertRenglonStr(tabla: String, valores: Map<String, Any>) =
        "INSERT INTO $tabla (${valores.keys.joinToString()}) VALUES (" +
                valores.values.joinToString { if (it is String) "'${it.replace("'", "''")}'" else "$it" } + ");\n"

    /**
     * The highest cued_idtemporal of the account. It is 0 when the account has no rows and counts
     * a non-numeric id as 0.
     */
    private suspend fun ultimoIdTemporal() = dbExterna.getDetallesCuenta2(idCuenta.toLong())
        .maxOfOrNull { (it["cued_idtemporal"] as? Number)?.toInt() ?: 0 } ?: 0

    // Posición y subposición de cada renglón después de la última de la cuenta
    private suspend fun posiciones(articulos: List<ArticuloData>): List<Pair<Int, Int>> {
        var posicion = dbExterna.getUltimaPosicionDetalle(idCuenta.toLong())
        var subposicion = 0
        return articulos.map {
            // A parent takes the next position with subposition 0, and each child shares that
            // position with a rising subposition. With a last position of 4, the items A, child B
            // and C get (5,0), (5,1) and (6,0).
            if (selectedArticlesAdapter.esHija(it)) subposicion++ else { posicion++; subposicion = 0 }
            posicion to subposicion
        }
    }
}
