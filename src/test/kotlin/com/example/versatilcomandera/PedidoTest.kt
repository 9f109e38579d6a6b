/*
 * Drives the order screen, pedidoActivity, under Robolectric against a seeded catalog, and checks
 * both what the screen shows and what its save writes. Each test starts from datos, which seeds
 * the store through Fixture and opens the screen for account 7; abrir can reopen it for another
 * account. The private helpers wrap the user's taps: pedir walks group, department and article
 * cards, tocar selects a ticket row, escribir and comentar fill dialogs, and guardar presses save.
 * Assertions read the ticket from selectedArticles, from the list's text views, or from the tables
 * through columna, so one job can be checked both on screen and in the database.
 */
package com.example.versatilcomandera

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The order screen (issue 10): each job by use, then the rules the save rests on. A tablet's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h560dp-land")
class PedidoTest {
    private lateinit var act: pedidoActivity

    @Before
    fun datos() {
        Fixture.configurar()
        // Catalog for every test: class 10 (TACOS, restaurant group 1) holds TACO 101 and COMBO
        // 102, and class 20 (REFRESCOS, group 2) holds AGUA 103. Branch 1 prices them at 50, 120
        // and 20, and COMBO's one component is AGUA. TACO has variant CEBOLLA and con/sin QUESO at
        // 15, while AGUA has variant LIMON and the sin-only HIELO. Only TACO carries a tax, id 1
        // at 16, and the next comanda folio is 30.
        Fixture.sql(
            "INSERT INTO restcuentas(cue_id, cue_idsucursal, cue_subtotal, cue_servicioporcint, cue_servicioporciento, cue_servicioimporte) VALUES (7, 1, '0', 0, '0', '0')",
            "INSERT INTO restconsecutivos(con_id, con_cuentafolio, con_comandafolio) VALUES (1, 1, 30)",
            "INSERT INTO zzarticulosclasificacion2(fil_id, fil_nombre, fil_a, fil_r, fil_g, fil_b, fil_posicion, fil_activoenventa, fil_gruporestaurant, fil_status) VALUES " +
                "(10, 'TACOS', 255, 200, 40, 40, 1, 1, 1, 1), (20, 'REFRESCOS', 255, 40, 40, 200, 1, 1, 2, 1)",
            "INSERT INTO zzarticulostouch(artt_id, artt_idcla2, artt_nombrecorto, artt_a, artt_r, artt_g, artt_b, artt_posicion, artt_posicioncla2, artt_status) VALUES " +
                "(101, 10, 'TACO', 255, 250, 250, 250, 1, 1, 1), (102, 10, 'COMBO', 255, 250, 250, 250, 2, 2, 1), (103, 20, 'AGUA', 255, 250, 250, 250, 3, 1, 1)",
            "INSERT INTO zzarticulos(art_id, art_nombre, art_idareaproduccion) VALUES (101, 'TACO', 3), (102, 'COMBO', 3), (103, 'AGUA', 4)",
            "INSERT INTO zzsucursalespreciosarticulos(spre_idarticulo, spre_idsucursal, spre_precio, spre_costounidadm1, spre_margen) VALUES " +
                "(101, 1, '50', '40', '25'), (102, 1, '120', '100', '20'), (103, 1, '20', '20', '0')",
            "INSERT INTO zzarticuloscombos(com_id, com_idartpadre, com_idarticulo, com_cantidad) VALUES (1, 102, 103, 1)",
            "INSERT INTO zzarticulosvariantes(artv_id, artv_idarticulopater, artv_idarticuloinv, artv_nombre, artv_nombrecorto, artv_cantidad, artv_precioneto, artv_activa, artv_a, artv_r, artv_g, artv_b, artv_posicioncla, artv_status) VALUES " +
                "(201, 101, 201, 'CEBOLLA', 'CEBOLLA', '1', '0', 1, 255, 250, 250, 250, 1, 1), (202, 103, 202, 'LIMON', 'LIMON', '1', '0', 1, 255, 250, 250, 250, 1, 1)",
            "INSERT INTO zzarticulosvariantesconsin(artvc_id, artvc_idarticulopater, artvc_idarticuloinv, artvc_nombre, artvc_nombrecorto, artvc_cantidad, artvc_precioneto, artvc_activa, artvc_a, artvc_r, artvc_g, artvc_b, artvc_posicioncla, artvc_status, artvc_con, artvc_sin, artvc_general) VALUES " +
                "(301, 101, 301, 'QUESO', 'QUESO', '1', '15', 1, 255, 250, 250, 250, 1, 1, 1, 1, 0), (302, 103, 302, 'HIELO', 'HIELO', '1', '0', 1, 255, 250, 250, 250, 1, 1, 0, 1, 0)",
            "INSERT INTO zzimpuestos(imp_id, imp_clavesat, imp_tasa, imp_tasaocuota, imp_status) VALUES (1, '002', 16, 0.16, 1), (2, '003', 8, 0.08, 1)",
            "INSERT INTO zzarticulosimpuestos(arti_idarticulo, arti_idimpuesto, arti_idsucursal) VALUES (101, 1, 1)"
        )
        // Account 7 starts with a zero subtotal and no service charge, so totals in the save tests
        // come from the ordered rows alone.
        act = abrir(7)
    }

    /**
     * The account id travels as a string extra. setup() takes the activity through create, start
     * and resume, so its views and adapters exist before the first tap.
     */
    private fun abrir(cuenta: Int) = Robolectric.buildActivity(
        pedidoActivity::class.java, Intent(Fixture.context, pedidoActivity::class.java).putExtra("ID_CUENTA", "$cuenta")
    ).setup().get()

    private fun fila(rv: RecyclerView, i: Int): View {
        // A view holder exists only once its row is laid out, so the lookup is the condition
        // handed to Fixture.esperar before the !! dereference.
        Fixture.esperar { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads one text view from every adapter position in order, so the list lines up with the
     * adapter's items.
     */
    private fun textos(rv: RecyclerView, id: Int) = (0 until rv.adapter!!.itemCount).map { fila(rv, it).findViewById<TextView>(id).text.toString() }

    /** Alimentos, the first department, then the articles named, each a tap on its card. */
    private fun pedir(vararg nombres: String) {
        // Identity check: once the article adapter is showing, later calls skip the navigation and
        // tap articles of the department already open.
        if (act.rvRight.adapter !== act.articulosAdapter) {
            act.binding.btnAlimentos.performClick()
            Fixture.esperar { (act.rvRight.adapter?.itemCount ?: 0) > 0 }
            // Taps the first department card, and group 1 has only TACOS in the seeded catalog.
            fila(act.rvRight, 0).findViewById<View>(R.id.tvAlimento).performClick()
            Fixture.esperar { act.rvRight.adapter === act.articulosAdapter && act.articulosAdapter.itemCount > 0 }
        }
        // Each article is found by its visible name in tvNombre, so the names passed must match
        // that text exactly.
        nombres.forEach { fila(act.rvRight, textos(act.rvRight, R.id.tvNombre).indexOf(it)).findViewById<View>(R.id.tvAlimento).performClick() }
        // Idling the main looper runs the work the taps posted before the caller inspects the
        // ticket.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun tocar(i: Int) = fila(act.binding.rvSelectedItems, i).performClick()
    private fun ticket() = act.selectedArticles.map { it.nombreCorto }
    /**
     * Collapses runs of whitespace so that row text compares as "quantity | name".
     */
    private fun nombres() = textos(act.binding.rvSelectedItems, R.id.tvArticuloName).map { it.trim().replace(Regex("\\s+"), " ") }

    /** Types into the latest dialog's field and taps its button. */
    private fun escribir(campo: Int, texto: String, boton: Int) {
        // Takes whichever dialog opened last, so this must follow directly the tap that opens the
        // quantity or comment dialog.
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(campo).setText(texto)
        d.findViewById<View>(boton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun comentar(i: Int, texto: String) {
        tocar(i)
        act.binding.btnComentario.performClick()
        escribir(R.id.etComentario, texto, R.id.btnAgregar)
    }

    private fun guardar() {
        act.binding.btnGuardarPedido.performClick()
        // A save ends either by finishing the activity or by a toast, so the wait accepts both.
        // The tests then tell the two apart by isFinishing and by the toast text.
        Fixture.esperar { act.isFinishing || ShadowToast.getTextOfLatestToast() != null }
    }

    private fun dialogo(tag: String): View {
        // Dialogs are found by fragment tag, and a fragment's view exists only after it is
        // created, hence the wait before requireView.
        Fixture.esperar { Fixture.dialogo(act, tag)?.view != null }
        return Fixture.dialogo(act, tag)!!.requireView()
    }

    /**
     * Reads column 1, the first one, since JDBC counts from 1. The queries here each reduce to one
     * value, which the tests compare as a string.
     */
    private fun columna(sql: String) = Fixture.consulta(sql) { it.getString(1) }

    // ---- the jobs ----

    @Test
    fun unGrupoMuestraSusDepartamentosYUnDepartamentoSusArticulos() {
        // Group 2 holds only REFRESCOS, whose card takes its background from fil_r, fil_g and
        // fil_b (40, 40, 200).
        act.binding.btnBebidas.performClick()
        Fixture.esperar { (act.rvRight.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("REFRESCOS"), textos(act.rvRight, R.id.tvNombre))
        assertEquals(android.graphics.Color.rgb(40, 40, 200), (fila(act.rvRight, 0).background as android.graphics.drawable.ColorDrawable).color)
        act.binding.btnAlimentos.performClick()
        Fixture.esperar { textos(act.rvRight, R.id.tvNombre) == listOf("TACOS") }
        fila(act.rvRight, 0).findViewById<View>(R.id.tvAlimento).performClick()
        Fixture.esperar { act.rvRight.adapter === act.articulosAdapter }
        // Department TACOS lists TACO and COMBO but not AGUA, which belongs to class 20.
        assertEquals(listOf("TACO", "COMBO"), textos(act.rvRight, R.id.tvNombre))
    }

    @Test
    fun tocarUnArticuloLoAgregaConCantidadUnoPrecioEImporte() {
        pedir("TACO")
        val f = fila(act.binding.rvSelectedItems, 0)
        assertEquals(listOf("1 | TACO"), nombres())
        assertEquals("$ 50.00", f.findViewById<TextView>(R.id.tvArticuloPrecio).text.toString())
        assertEquals("$ 50.00", f.findViewById<TextView>(R.id.tvImporte).text.toString())
    }

    @Test
    fun masMenosYCantidadCambianElRenglonYBajoUnoSeVaConSusHijas() {
        pedir("TACO")
        tocar(0)
        act.binding.btnSumar.performClick()
        // One plus on TACO at 50 gives quantity 2 and an amount of 100.00.
        assertEquals("$ 100.00", fila(act.binding.rvSelectedItems, 0).findViewById<TextView>(R.id.tvImporte).text.toString())
        act.binding.btnCantidad.performClick()
        escribir(R.id.etCantidad, "5", R.id.btnAgregar)
        assertEquals(listOf("5 | TACO"), nombres())
        act.binding.btnCantidad.performClick()
        // The quantity goes back to 1 so that the minus below hits the removal case rather than a
        // decrement.
        escribir(R.id.etCantidad, "1", R.id.btnAgregar)
        comentar(0, "dorado")
        tocar(0)
        // At quantity 1, minus removes the row, and the comment child added above goes with it,
        // leaving the ticket empty.
        act.binding.btnRestar.performClick()
        assertEquals(emptyList<String>(), ticket())
    }

    @Test
    fun clonarDuplicaElRenglonConSusHijas() {
        pedir("TACO", "COMBO")
        comentar(0, "dorado")
        tocar(0)
        act.binding.btnClonar.performClick()
        // The copy of TACO and its comment lands directly after the original, ahead of COMBO.
        assertEquals(listOf("TACO", "** dorado", "TACO", "** dorado", "COMBO"), ticket())
    }

    @Test
    fun comentarioVaBajoElRenglonSeleccionado() {
        pedir("TACO", "COMBO")
        comentar(0, "sin sal")
        // The comment is inserted right under the selected row 0, before COMBO, and prefixed with
        // "** ".
        assertEquals(listOf("1 | TACO", "** sin sal", "1 | COMBO"), nombres())
    }

    @Test
    fun variantesYConSinVanBajoElRenglon() {
        // Thirteen variants: twelve a page, the thirteenth on the second.
        Fixture.sql("INSERT INTO zzarticulosvariantes(artv_id, artv_idarticulopater, artv_idarticuloinv, artv_nombre, artv_nombrecorto, artv_cantidad, artv_precioneto, artv_activa, artv_a, artv_r, artv_g, artv_b, artv_posicioncla, artv_status) VALUES " +
            (2..13).joinToString { "(${210 + it}, 101, ${210 + it}, 'V$it', 'V$it', '1', '0', 1, 255, 250, 250, 250, $it, 1)" })
        pedir("TACO")
        tocar(0)
        act.binding.btnVariantes.performClick()
        val v = dialogo("VariantesDialog")
        // The variant grid is the first child of panelVariantes. CEBOLLA sits at position 1 and V2
        // to V13 at positions 2 to 13, so page one fills with twelve and V13 stands alone on page
        // two.
        val grid = v.findViewById<FrameLayout>(R.id.panelVariantes).getChildAt(0) as RecyclerView
        Fixture.esperar { grid.adapter!!.itemCount == 12 }
        v.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(listOf("V13"), textos(grid, R.id.tvNombre))
        assertEquals("2 / 2", v.findViewById<TextView>(R.id.tvPagina).text.toString())
        fila(grid, 0).findViewById<View>(R.id.tvAlimento).performClick()
        v.findViewById<View>(R.id.btnPrev).performClick()
        // V13 is picked on page two, then CEBOLLA on page one, and the ticket keeps that order of
        // picking.
        fila(grid, 0).findViewById<View>(R.id.tvAlimento).performClick()
        // Selects the dialog's first picked row so the comment is added inside the dialog. On
        // save, the comment follows the variants under TACO.
        fila(v.findViewById(R.id.rvSelectedItems), 0).performClick()
        v.findViewById<View>(R.id.btnComentario).performClick()
        escribir(R.id.etComentario, "aparte", R.id.btnAgregar)
        v.findViewById<View>(R.id.btnGuardar).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("TACO", ">>V13", ">>CEBOLLA", "** aparte"), ticket())

        tocar(0)
        act.binding.btnVariantesConSin.performClick()
        val cs = dialogo("VariantesConSinDialog")
        val rv = cs.findViewById<RecyclerView>(R.id.rvVariantes)
        Fixture.esperar { rv.adapter!!.itemCount > 0 }
        fila(rv, 0).findViewById<View>(R.id.tvAlimento).performClick()
        // QUESO is offered both with and without: the first tap adds CON + QUESO, then btnSin
        // switches to the sin list, whose first card adds SIN - QUESO.
        cs.findViewById<View>(R.id.btnSin).performClick()
        Fixture.esperar { rv.adapter!!.itemCount > 0 }
        fila(rv, 0).findViewById<View>(R.id.tvAlimento).performClick()
        cs.findViewById<View>(R.id.btnGuardar).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("TACO", ">>V13", ">>CEBOLLA", "** aparte", "CON + QUESO", "SIN - QUESO"), ticket())
        // The con row keeps the catalog price text 15, while the sin row is priced 0.00.
        assertEquals(listOf("15", "0.00"), act.selectedArticles.drop(4).map { it.artc_precio })
    }

    @Test
    fun elComboMuestraSusComponentesYGuardaSusComentariosConElRenglon() {
        pedir("COMBO")
        tocar(0)
        act.binding.btnVariantes.performClick()
        // Variants on a combo row open the combo dialog, which lists COMBO's one component, AGUA.
        val c = dialogo("ComboDialog")
        val rv = c.findViewById<RecyclerView>(R.id.rvComboItems)
        Fixture.esperar { (rv.adapter?.itemCount ?: 0) > 0 }
        fila(rv, 0).performClick()
        c.findViewById<View>(R.id.btnVariantes).performClick()
        val v = dialogo("VariantesDialog")
        val grid = v.findViewById<FrameLayout>(R.id.panelVariantes).getChildAt(0) as RecyclerView
        Fixture.esperar { (grid.adapter?.itemCount ?: 0) > 0 }
        fila(grid, 0).performClick()
        // The wait lets pending adapter updates and item animations finish before the card colour
        // is read. A picked variant card shows selectionHighlight1.
        Fixture.esperar { !grid.hasPendingAdapterUpdates() && !grid.isAnimating }
        assertEquals(act.getColor(R.color.selectionHighlight1), (fila(grid, 0) as CardView).cardBackgroundColor.defaultColor)
        v.findViewById<View>(R.id.btnGuardar).performClick()
        fila(rv, 0).performClick()
        c.findViewById<View>(R.id.btnVariantesConSin).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The con/sin dialog opened from the combo is found under the tag VariantesDialog.
        val cs = dialogo("VariantesDialog")
        // HIELO is sin-only, so it appears in the sin list.
        cs.findViewById<View>(R.id.btnSin).performClick()
        val rvCs = cs.findViewById<RecyclerView>(R.id.rvVariantes)
        Fixture.esperar { (rvCs.adapter?.itemCount ?: 0) > 0 }
        fila(rvCs, 0).performClick()
        cs.findViewById<View>(R.id.btnGuardar).performClick()
        fila(rv, 0).performClick()
        c.findViewById<View>(R.id.btnComentario).performClick()
        // The combo's comment dialog confirms with btnAceptar, not btnAgregar.
        escribir(R.id.etComentario, "fría", R.id.btnAceptar)
        assertEquals(listOf("AGUA", "LIMON", "SIN - HIELO", "fría"), textos(rv, R.id.tvNombreCorto).map { it.trim() })
        c.findViewById<View>(R.id.btnGuardar).performClick()
        guardar()
        // Each component line stores its description, variant id and con/sin id in subposition
        // order. AGUA has neither id, LIMON is variant 202, SIN - HIELO is con/sin 302, and the
        // comment has neither.
        assertEquals("AGUA 0 0,>> LIMON 202 0,>> SIN - HIELO 0 302,>> fría 0 0", columna("SELECT LISTAGG(CONCAT_WS(' ', cued_descripcion, cued_idvariante, cued_idvarianteconsin), ',') WITHIN GROUP (ORDER BY cued_subposicion) FROM restcuentasdetallecombo WHERE cued_idarticulopadre = 102"))
    }

    @Test
    fun deslizarYBorrarQuitanConSusHijasYLimpiarVacia() {
        pedir("TACO", "COMBO")
        comentar(0, "dorado")
        val rv = act.binding.rvSelectedItems
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper is attached as an item decoration and keeps its callback in a private
        // field. Reflection reaches that field, so a left swipe can be simulated without gestures.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // Swiping TACO away removes its comment too, leaving only COMBO.
        assertEquals(listOf("COMBO"), ticket())
        pedir("TACO")
        tocar(0)
        // TACO is appended after COMBO, so row 0 is COMBO and Borrar leaves only TACO.
        act.binding.btnBorrar.performClick()
        assertEquals(listOf("TACO"), ticket())
        act.binding.btnLimpiar.performClick()
        assertEquals(emptyList<String>(), nombres())
    }

    @Test
    fun guardarEscribeLaComandaConImpuestosYTotalesYCierraConOk() {
        pedir("TACO")
        tocar(0)
        // TACO at 50 times 2 is 100.00, and IVA at 16 percent adds 16.00, for 116.00.
        act.binding.btnSumar.performClick()
        comentar(0, "dorado")
        guardar()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The comment row shares comanda 30 but has cobrar 0 and no amounts. Folio 30 is taken,
        // and the consecutive moves on to 31.
        assertEquals("30|2|100.00|16.00|116.00|1;30|1|0|0|0", columna(
            "SELECT LISTAGG(CONCAT_WS('|', cued_comanda, cued_cantidad, cued_importeunitario, cued_ivas, cued_importem2, cued_cobrar), ';') WITHIN GROUP (ORDER BY cued_idtemporal) FROM restcuentasdetalle"))
        assertEquals("31", columna("SELECT con_comandafolio FROM restconsecutivos"))
        assertEquals("100.00|16.00|116.00|116.00", columna("SELECT CONCAT_WS('|', cue_subtotal, cue_iva, cue_total, cue_grantotal) FROM restcuentas"))

        // More for the same account, and the save breaks off past the subtotal: the earlier rows count once.
        act = abrir(7)
        pedir("TACO")
        Fixture.sql("DROP TABLE zzarticulosimpuestos")
        guardar()
        assertEquals("100.000000", columna("SELECT cue_subtotal FROM restcuentas"))
    }

    @Test
    fun salirNoEscribeNada() {
        pedir("TACO")
        act.binding.btnExitPedido.performClick()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).resultCode)
        // No detail rows exist, because leaving the screen never reaches the save.
        assertEquals("0", columna("SELECT COUNT(*) FROM restcuentasdetalle"))
    }

    // ---- the rules ----

    @Test
    fun totalDelRenglonConIepsIvaYTipoDeCambio() = runBlocking {
        // Adds tax id 2 (clave 003, 8 percent) to TACO beside IVA 16.
        Fixture.sql("INSERT INTO zzarticulosimpuestos(arti_idarticulo, arti_idimpuesto, arti_idsucursal) VALUES (101, 2, 1)")
        val renglon = mapOf<String, Any?>("cued_idcuenta" to 7L, "cued_idtemporal" to 1, "cued_idarticulo" to 101, "cued_idsucursal" to 1,
            "cued_cantidad" to "2", "cued_costom1" to "40", "cued_margen" to "25", "cued_cobrar" to 1)
        val m1 = calcularTotalRenglonM1Base(renglon, obtenerTipoImpuesto = renglonM1Function(act))
        // Worked: cost 40 and margin 25 give 40 × 1.25 = 50, and two units make 100.00. Eight
        // percent adds 8.00 for 108, and 16 percent of 108 is 17.28, so the line comes to 125.28
        // at 62.64 a unit.
        listOf("cued_precio = '62.64'", "cued_importe = '125.28'", "cued_importeunitario = '100.00'", "cued_ivas = '17.28'", "cued_ieps = '8.00'")
            .forEach { assertTrue(m1, m1.contains(it)) }
        val m2 = calcularTotalRenglonM2Base(renglon, BigDecimal(20), "DIV", obtenerTipoImpuestoPorClave = renglonM2Function(act))
        // With rate 20 and DIV, each amount is divided by 20: 62.64 gives 3.13, 125.28 gives 6.26
        // and 100 gives 5.00.
        listOf("cued_preciom2 = '3.13'", "cued_importem2 = '6.26'", "cued_importeunitariom2 = '5.00'")
            .forEach { assertTrue(m2, m2.contains(it)) }
        // A row that is not charged, with cued_cobrar 0, yields no update text at all.
        assertEquals("", calcularTotalRenglonM1Base(renglon + ("cued_cobrar" to 0), obtenerTipoImpuesto = renglonM1Function(act)))
    }

    @Test
    fun servicioPorPorcentajeOImporteFijoSeSumaAlGranTotal() {
        // Account 7 charges a 10 percent service, and the new account 8 a fixed 20.
        Fixture.sql("UPDATE restcuentas SET cue_servicioporcint = 1, cue_servicioporciento = '10'",
            "INSERT INTO restcuentas(cue_id, cue_idsucursal, cue_subtotal, cue_servicioporcint, cue_servicioimporte) VALUES (8, 1, '0', 0, '20')")
        pedir("TACO")
        guardar()
        act = abrir(8)
        pedir("TACO")
        guardar()
        // TACO at 50 with IVA 16 is 58.00. Ten percent of that is 5.80, for 63.80, and the fixed
        // charge gives 78.00, so the service is reckoned on the taxed total.
        assertEquals("58.00|5.80|63.80;58.00|20|78.00", columna(
            "SELECT LISTAGG(CONCAT_WS('|', cue_total, cue_servicioimporte, cue_grantotal), ';') WITHIN GROUP (ORDER BY cue_id) FROM restcuentas"))
    }

    @Test
    fun siElProcedimientoFallaAvisaYConservaElTicket() {
        // A NOT NULL column with no default makes the save's insert into restcuentasdetalle fail.
        Fixture.sql("ALTER TABLE restcuentasdetalle ADD cued_obligatoria INT NOT NULL")
        pedir("TACO")
        guardar()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error al guardar: "))
        assertFalse(act.isFinishing)
        assertEquals(listOf("TACO"), ticket())
        assertEquals(View.GONE, act.binding.loadingOverlay.visibility)
        // After the failure the screen stays open with its ticket, hides the loading overlay and
        // leaves the comanda folio at 30.
        assertEquals("30", columna("SELECT con_comandafolio FROM restconsecutivos"))
    }
}
