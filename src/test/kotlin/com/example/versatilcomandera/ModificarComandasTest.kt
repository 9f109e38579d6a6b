/*
 * Tests ModificarComandasDialog, reached from MainMesero through a card's modify icon and the
 * MODIFICAR COMANDAS button of modificar_mesa_dialog. The @Before method seeds one account, MESA
 * 1, with a grand total of 242.44. Its order holds a taco with a variant, a drink with a comment,
 * and a combo whose two components sit in restcuentasdetallecombo; the method then starts the
 * activity. abrir walks the path to the dialog, filas lays out the dialog's list and reads each
 * row, and tocar selects a row and presses delete. Tests check the list after deletions, and the
 * detail rows, account totals and card after a save, a cancel, a failure or a recreation.
 */
package com.example.versatilcomandera

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.modal.ModificarComandasDialog
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Modify placed orders (issue 11): MainMesero → the card's modify icon → ModificarMesaDialog →
 * MODIFICAR COMANDAS → ModificarComandasDialog, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ModificarComandasTest {
    /**
     * Kept so that girarMientrasGuardaNoCaeNiDejaLaEspera can recreate the activity. mesero keeps
     * pointing at the first instance.
     */
    private lateinit var pantalla: ActivityController<MainMesero>
    private lateinit var mesero: MainMesero

    @Before
    fun cuenta() {
        Fixture.configurar()
        // Only userId is stored, which makes waiter 1 the user of MainMesero.
        Fixture.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("userId", 1).apply()
        // The column list includes cost, margin, unit and tax columns. The price check after a
        // save builds on them, with a cost of 20.00 and a margin of 25 giving 25.00.
        val d = "INSERT INTO restcuentasdetalle (cued_idcuenta, cued_idsucursal, cued_comanda, cued_idtemporal, cued_idarticulo, cued_idvariante, " +
            "cued_idvarianteconsin, cued_posicion, cued_subposicion, cued_descripcion, cued_cantidad, cued_cobrar, cued_costom1, cued_margen, " +
            "cued_precio, cued_importe, cued_preciounitario, cued_importeunitario, cued_ivas, cued_ieps) VALUES "
        val c = "INSERT INTO restcuentasdetallecombo (cued_idcuenta, cued_idsucursal, cued_comanda, cued_idtemporal, cued_idarticulopadre, cued_idarticulo, " +
            "cued_idvariante, cued_idvarianteconsin, cued_posicion, cued_posicionpadre, cued_subposicion, cued_descripcion, cued_cantidad, cued_cobrar, " +
            "cued_preciounitario, cued_ivas, cued_ieps) VALUES "
        // Waiter 1 may see all accounts, modify an account and modify its orders. zzimpuestos
        // defines one 16 % IVA, which zzarticulosimpuestos assigns to articles 101, 201 and 103.
        // Variants and comments share the cued_posicion of their article and take a higher
        // subposition.
        Fixture.sql(
            "INSERT INTO zzempleados VALUES (1, 'ANA LOPEZ', '1234', '1234', 1)",
            "INSERT INTO zzempleadospermisos VALUES (1, 'restcuentasvertodas'), (1, 'restcuentasmodificarcuenta'), (1, 'restcuentasmodificarcomandas')",
            "INSERT INTO zzambienterestaurant VALUES (1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1)",
            "INSERT INTO zzrestareas VALUES (1, 'SALON', 1, 1)",
            "INSERT INTO zzarticuloscombos VALUES (1, 103, 101, 101, 1), (2, 103, 201, 201, 1)",
            "INSERT INTO zzimpuestos VALUES (1, '002', 'IVA 16%', 1, 'Tasa', 16, 0.16, 1)",
            "INSERT INTO zzarticulosimpuestos VALUES (101, 1, 1, 1), (201, 1, 1, 1), (103, 1, 1, 1)",
            "INSERT INTO restcuentas VALUES (1, 1, 1, 1, '2025-01-15 13:05:00', '2025-01-15 13:05:00', 2, 'MESA 1', 'COMEDOR', 1, 1, 1, 1, " +
                "'190.00', '30.40', '30.40', '220.40', '242.44', 1, '1', 0, 1, '10', 0, '22.04', 0, '')",
            d + "(1, 1, 1, 1, 101, 0, 0, 1, 0, 'TACO PASTOR', '2', 1, '20.00', '25', '29.00', '58.00', '25.00', '50.00', '8.00', '0')," +
                "(1, 1, 1, 2, 101, 501, 0, 1, 1, '>>EXTRA QUESO', '1', 1, '10.00', '0', '11.60', '11.60', '10.00', '10.00', '1.60', '0')," +
                "(1, 1, 1, 3, 201, 0, 0, 2, 0, 'REFRESCO', '1', 1, '25.00', '20', '34.80', '34.80', '30.00', '30.00', '4.80', '0')," +
                "(1, 1, 1, 4, 0, 0, 0, 2, 1, '** SIN HIELO', '1', 0, '0', '0', '0', '0', '0', '0', '0', '0')," +
                "(1, 1, 1, 5, 103, 0, 0, 3, 0, 'COMBO TACOS', '1', 1, '80.00', '25', '116.00', '116.00', '100.00', '100.00', '16.00', '0')",
            c + "(1, 1, 1, 6, 103, 101, 0, 0, 1, 3, 1, 'TACO PASTOR', '1', 0, '0', '0', '0'), (1, 1, 1, 7, 103, 201, 0, 0, 2, 3, 2, 'REFRESCO', '1', 0, '0', '0', '0')"
        )
        // setup() takes the activity through creation and resume, so the grid starts loading
        // before any test body runs.
        pantalla = Robolectric.buildActivity(MainMesero::class.java).setup()
        mesero = pantalla.get()
    }

    /** MainMesero's grid → the card's modify icon → MODIFICAR COMANDAS. */
    private fun abrir(renglones: Int = 7): ModificarComandasDialog {
        val grid = mesero.findViewById<RecyclerView>(R.id.recyclerView)
        // The first card has a holder only after the grid has loaded and been laid out.
        Fixture.esperar { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivCerrar).performClick()
        // Waits for the modify dialog's view, because the button is found through requireView.
        Fixture.esperar { Fixture.dialogo(mesero, "modificar_mesa_dialog")?.view != null }
        Fixture.dialogo(mesero, "modificar_mesa_dialog")!!.requireView().findViewById<View>(R.id.btnModificarComandas).performClick()
        Fixture.esperar { filas().size == renglones }
        return Fixture.dialogo(mesero, "modificar_comandas") as ModificarComandasDialog
    }

    /**
     * Returns null once the dialog is gone, which filas turns into an empty list.
     */
    private fun lista(): RecyclerView? = Fixture.dialogo(mesero, "modificar_comandas")?.view?.findViewById(R.id.rvComandas)

    /** Each row as shown: description, then its quantity when one shows. */
    private fun filas(): List<String> {
        // The condition already holds, so the call only lets any work that Fixture.esperar runs
        // happen before the read.
        Fixture.esperar { true }
        val rv = lista() ?: return emptyList()
        // The dialog's list is measured and laid out by hand at 480×2000 so that every row gets a
        // bound holder. Without this, findViewHolderForAdapterPosition returns null for rows that
        // are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 2000)
        return (0 until rv.adapter!!.itemCount).map { i ->
            val v = rv.findViewHolderForAdapterPosition(i)!!.itemView
            // " xN" is appended only when tvCantidad is visible, so variants, comments and combo
            // components show no count, as in "  >>EXTRA QUESO".
            val cant = v.findViewById<TextView>(R.id.tvCantidad)?.takeIf { it.visibility == View.VISIBLE }?.text
            v.findViewById<TextView>(R.id.tvDescripcion).text.toString() + (cant?.let { " x$it" } ?: "")
        }
    }

    private fun tocar(fila: String) {
        // The row is found by its displayed text, so when two rows show the same text, the first
        // one is selected.
        val i = filas().indexOf(fila)
        lista()!!.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // Selecting a row changes nothing by itself; the delete button acts on the selected row.
        boton(R.id.btnEliminarComanda)
    }

    private fun boton(id: Int) {
        Fixture.dialogo(mesero, "modificar_comandas")!!.requireView().findViewById<View>(id).performClick()
        // Reads the rows again after the click, so the list is laid out anew before the next
        // lookup.
        filas()
    }

    private fun valor(sql: String): String? = Fixture.consulta(sql) { it.getString(1) }

    /**
     * Reads the total from the first card, which is the card of the only account.
     */
    private fun total(): String {
        val grid = mesero.findViewById<RecyclerView>(R.id.recyclerView)
        return grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTotal).text.toString()
    }

    @Test
    fun abrirMuestraLasComandasPorNivelConCantidades() {
        abrir()
        assertEquals(
            listOf("TACO PASTOR x2", "  >>EXTRA QUESO", "REFRESCO x1", "  ** SIN HIELO", "COMBO TACOS x1", "  • TACO PASTOR", "  • REFRESCO"),
            filas()
        )
    }

    @Test
    fun eliminarReduceLaCantidadYALaUltimaQuitaElArticuloConSusVariantes() {
        abrir()
        // The first delete lowers the quantity from 2 to 1. The second removes the taco together
        // with its variant EXTRA QUESO, which leaves five rows.
        tocar("TACO PASTOR x2")
        assertEquals("Cantidad reducida a 1", ShadowToast.getTextOfLatestToast())
        tocar("TACO PASTOR x1")
        assertEquals("Eliminado: TACO PASTOR y todo su contenido", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("REFRESCO x1", "  ** SIN HIELO", "COMBO TACOS x1", "  • TACO PASTOR", "  • REFRESCO"), filas())
    }

    @Test
    fun eliminarSinSeleccionOComponenteDeComboNoQuitaNadaYVarianteOComentarioVanSolos() {
        // A second comment of the same article, which stays when the first one goes.
        Fixture.sql("INSERT INTO restcuentasdetalle (cued_idcuenta, cued_idsucursal, cued_comanda, cued_idtemporal, cued_idarticulo, cued_idvariante, " +
            "cued_idvarianteconsin, cued_posicion, cued_subposicion, cued_descripcion, cued_cantidad, cued_cobrar) VALUES (1, 1, 1, 8, 0, 0, 0, 2, 2, '** SIN POPOTE', '1', 0)")
        // There are eight rows now, because the added SIN POPOTE sits at position 2, subposition
        // 2, under REFRESCO.
        abrir(8)
        // With no row selected, delete only shows a toast.
        boton(R.id.btnEliminarComanda)
        assertEquals("Selecciona un artículo para eliminar", ShadowToast.getTextOfLatestToast())
        tocar("  • TACO PASTOR")
        assertEquals("No puedes eliminar componentes del combo individualmente.\nElimina todo el combo o solo sus variantes (>>).", ShadowToast.getTextOfLatestToast())
        // Combo components stay, so there are still eight rows.
        assertEquals(8, filas().size)
        tocar("  >>EXTRA QUESO")
        tocar("  ** SIN HIELO")
        // The variant and one comment go on their own: TACO PASTOR keeps its quantity of 2, and
        // SIN POPOTE stays.
        assertEquals(listOf("TACO PASTOR x2", "REFRESCO x1", "  ** SIN POPOTE", "COMBO TACOS x1", "  • TACO PASTOR", "  • REFRESCO"), filas())
    }

    @Test
    fun guardarEscribeCantidadesBorraRecalculaTotalesYRefrescaLaMesa() {
        abrir()
        assertEquals("$ 242.44", total())
        tocar("TACO PASTOR x2")
        tocar("  >>EXTRA QUESO")
        tocar("  ** SIN HIELO")
        // In total, the taco drops to 1, its variant and the comment are removed, and the whole
        // combo goes with its two components.
        tocar("COMBO TACOS x1")
        boton(R.id.btnGuardarCambios)
        Fixture.esperar { Fixture.dialogo(mesero, "modificar_comandas") == null }
        // The progress dialog is gone as well once the modify dialog closes.
        assertNull(Fixture.dialogo(mesero, "progress_modificar"))
        // Quantity written, removed lines gone from both detail tables.
        assertEquals(1.0, valor("SELECT cued_cantidad FROM restcuentasdetalle WHERE cued_idtemporal = 1")!!.toDouble(), 0.0)
        assertEquals("1,3", valor("SELECT LISTAGG(cued_idtemporal, ',') WITHIN GROUP (ORDER BY cued_idtemporal) FROM restcuentasdetalle"))
        assertEquals("0", valor("SELECT COUNT(*) FROM restcuentasdetallecombo"))
        // M1 and M2 of the reduced line: 20 × 1.25 = 25.00 plus IVA 16 % = 29.00.
        assertEquals("29.00|25.00|4.00|29.00|25.00|4.00", valor("SELECT cued_importe || '|' || cued_importeunitario || '|' || cued_ivas || '|' || " +
            "cued_importem2 || '|' || cued_importeunitariom2 || '|' || cued_ivasm2 FROM restcuentasdetalle WHERE cued_idtemporal = 1"))
        // 25 + 30, IVA 4.00 + 4.80, service 10 % of 63.80.
        assertEquals("55.00|8.80|63.80|6.38|70.18|1", valor("SELECT cue_subtotal || '|' || cue_iva || '|' || cue_total || '|' || cue_servicioimporte || '|' || " +
            "cue_grantotal || '|' || cue_servicioporcint FROM restcuentas"))
        // 63.80 plus the service of 6.38 gives the grand total of 70.18, which the card must then
        // show.
        Fixture.esperar { total() == "$ 70.18" }
    }

    @Test
    fun girarMientrasGuardaNoCaeNiDejaLaEspera() {
        val d = abrir()
        // This job belongs to the dialog's view lifecycle and ends when recreation destroys the
        // view. Waiting for it shows that the save has stopped, by finishing or by cancellation.
        val trabajo = d.viewLifecycleOwner.lifecycleScope.coroutineContext.job
        Fixture.sinCaida {
            Fixture.servidorLento {
                boton(R.id.btnGuardarCambios)
                pantalla.recreate()
            }
            Fixture.esperar { trabajo.isCompleted }
        }
        // The progress dialog must not be left behind on the recreated activity.
        Fixture.esperar { Fixture.dialogo(pantalla.get(), "progress_modificar") == null }
    }

    @Test
    fun cancelarCierraSinEscribir() {
        abrir()
        tocar("TACO PASTOR x2")
        tocar("  ** SIN HIELO")
        // Cancel drops the pending reduction and the comment deletion, so quantity 2, five detail
        // rows and 242.44 all remain.
        boton(R.id.btnCancelar)
        Fixture.esperar { Fixture.dialogo(mesero, "modificar_comandas") == null }
        assertEquals("2", valor("SELECT cued_cantidad FROM restcuentasdetalle WHERE cued_idtemporal = 1"))
        assertEquals("5", valor("SELECT COUNT(*) FROM restcuentasdetalle"))
        assertEquals("242.44", valor("SELECT cue_grantotal FROM restcuentas"))
    }

    @Test
    fun guardarSinPorcentajeSumaElImporteFijoYUnFalloDejaElDialogo() {
        // No percentage flag, and a fixed service amount of 5.00.
        Fixture.sql("UPDATE restcuentas SET cue_servicioporcint = 0, cue_servicioimporte = '5.00'")
        val dialogo = abrir()
        boton(R.id.btnGuardarCambios)
        Fixture.esperar { Fixture.dialogo(mesero, "modificar_comandas") == null }
        // 50 + 10 + 30 + 100, IVA 8.00 + 1.60 + 4.80 + 16.00, then the fixed 5.00.
        assertEquals("190.00|220.40|5.00|225.40|0", valor("SELECT cue_subtotal || '|' || cue_total || '|' || cue_servicioimporte || '|' || " +
            "cue_grantotal || '|' || cue_servicioporcint FROM restcuentas"))
        // dialog is null once the DialogFragment has been dismissed.
        assertNull(dialogo.dialog)

        val otro = abrir()
        // Dropping the combo table after opening makes the save fail while the dialog already
        // holds its rows.
        Fixture.sql("DROP TABLE restcuentasdetallecombo")
        boton(R.id.btnGuardarCambios)
        Fixture.esperar { ShadowToast.getTextOfLatestToast() == "Error al guardar cambios" }
        // The same dialog instance stays and keeps showing after the error toast.
        assertSame(otro, Fixture.dialogo(mesero, "modificar_comandas"))
        assertEquals(true, otro.dialog?.isShowing)
    }
}
