/*
 * Drives the waiter's main screen under Robolectric against a database that each test fills
 * through Fixture. datos seeds three employees, two areas and three open accounts, and grants
 * waiter 1 the given permissions. abrir stores waiter 1 in MyPrefs, starts MainMesero and waits
 * until the grid has an adapter and the loading overlay is hidden. The helpers find cards by their
 * reference text, find a DialogFragment by tag once its dialog shows, type into InputDialogs and
 * answer the supervisor authorization. Tests call datos before abrir, then click through a flow
 * and check the screen, toasts, started activities or rows read back with Fixture.consulta.
 */
package com.example.versatilcomandera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.adapter.CuentaDetalleAdapter
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 9: the waiter's main screen (MainMesero) and the dialogs it opens, by use. */
@RunWith(RobolectricTestRunner::class)
class MainMeseroTest {
    /**
     * Every permission suffix these tests use. datos prefixes each one with restcuentas and grants
     * all of them to employee 9. Tests that pass the whole list give waiter 1 every right too.
     */
    private val todos = listOf("vertodas", "verdetalle", "ingresarcuenta", "cancelar", "modificarcuenta", "modificarreferencia",
        "modificarpersonas", "modificarareas", "modificarservimporte", "modificarservporc", "borrarservicio", "modificarmesero")

    /**
     * Builds one restcuentas insert that uses [id] as both the account id and its folio. [total]
     * fills both cue_total and cue_grantotal, and [porc] and [porcint] set the service percentage
     * and its flag, so cuenta(2, ..., "10", 1) gives MESA 2 a 10 % service.
     */
    private fun cuenta(id: Int, ref: String, area: Int, mesero: Int, total: String, porc: String = "0", porcint: Int = 0) =
        "INSERT INTO restcuentas (cue_id, cue_idsucursal, cue_idterminal, cue_folio, cue_personas, cue_referencia, cue_idarearest, " +
            "cue_idmesero, cue_fechainicio, cue_fechafin, cue_subtotal, cue_total, cue_grantotal, cue_cobrada, cue_cancelada, cue_servicioporcint, cue_servicioporciento, cue_servicioimporte) " +
            "VALUES ($id, 1, 1, $id, 2, '$ref', $area, $mesero, '2025-01-15 13:05:00', '2025-01-15 13:05:00', '0', '$total', '$total', 0, 0, $porcint, '$porc', '0')"

    /** Waiter 1 (ANA) with [permisos], waiter 2 (LUIS) with none, supervisor 9 with all; three open accounts. */
    private fun datos(vararg permisos: String) {
        Fixture.configurar()
        Fixture.sql(
            "INSERT INTO zzempleados VALUES (1, 'ANA LOPEZ', '1', '11', 1), (2, 'LUIS PEREZ', '2', '22', 1), (9, 'SUPER', '9', '99', 1)",
            "INSERT INTO zzrestareas VALUES (1, 'SALON', 1, 1), (2, 'TERRAZA', 1, 1)",
            "INSERT INTO zzambienterestaurant VALUES (1, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 1)",
            "INSERT INTO zzmonedas VALUES (1, '1', 1, 1, 0), (2, '20', 1, 0, 1)",
            "INSERT INTO restconsecutivos VALUES (1, 7, 1)",
            cuenta(1, "MESA 1", 1, 1, "220.40"), cuenta(2, "MESA 2", 2, 1, "50", "10", 1), cuenta(3, "MESA 3", 1, 2, "10"),
            *permisos.map { "INSERT INTO zzempleadospermisos VALUES (1, 'restcuentas$it')" }.toTypedArray(),
            *todos.map { "INSERT INTO zzempleadospermisos VALUES (9, 'restcuentas$it')" }.toTypedArray()
        )
    }

    /**
     * Holds the controller of the last activity that abrir opened, so tests can recreate it and
     * reach the new instance through pantalla.get().
     */
    private lateinit var pantalla: ActivityController<MainMesero>

    private fun abrir(): MainMesero {
        // These MyPrefs keys are written before buildActivity runs the activity's creation, and
        // the id and name show up in the header that arranque checks.
        Fixture.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
            .putInt("userId", 1).putString("nombreUser", "ANA LOPEZ").apply()
        pantalla = Robolectric.buildActivity(MainMesero::class.java).setup()
        val a = pantalla.get()
        // Waits both for the grid's adapter and for the hidden overlay, so a test doesn't read the
        // grid before the first load has been shown.
        Fixture.esperar { a.findViewById<RecyclerView>(R.id.recyclerView).adapter != null && libre(a) }
        return a
    }

    /**
     * A visible loading overlay is taken as work still in progress. Several waits combine this
     * check with another condition before the next click.
     */
    private fun libre(a: Activity) = a.findViewById<View>(R.id.loadingOverlay).visibility != View.VISIBLE

    /**
     * Reads the cards from the RecyclerView's current child views, so it sees only the rows that
     * are laid out, not the adapter's full list.
     */
    private fun tarjetas(a: Activity): List<View> = a.findViewById<RecyclerView>(R.id.recyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Sorted so that comparisons don't depend on the order of the grid.
     */
    private fun refs(a: Activity) = tarjetas(a).map { texto(it, R.id.tvNombre) }.sorted()
    /**
     * Throws NoSuchElementException when no laid-out card shows [ref].
     */
    private fun tarjeta(a: Activity, ref: String) = tarjetas(a).first { texto(it, R.id.tvNombre) == ref }

    private fun dialogo(fm: FragmentManager, tag: String): DialogFragment {
        // The fragment can be found under its tag before its Dialog exists or shows. The wait
        // therefore checks isShowing before the cast.
        Fixture.esperar { (fm.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return fm.findFragmentByTag(tag) as DialogFragment
    }

    /**
     * Finds [id] through requireDialog(), which throws if the fragment has no Dialog at that
     * moment.
     */
    private fun DialogFragment.vista(id: Int): View = requireDialog().findViewById(id)

    /** Types [valor] in the InputDialog under [tag] and accepts it. */
    private fun escribir(fm: FragmentManager, tag: String, valor: String) {
        // The InputDialogs are children of the dialog that opens them. Callers therefore pass that
        // dialog's childFragmentManager and a tag built from the field's view id.
        val d = dialogo(fm, tag)
        (d.vista(R.id.edtInput) as EditText).setText(valor)
        d.vista(R.id.btnAceptar).performClick()
        // Idling the main looper lets the work posted by the accept click run before the caller
        // checks the field or the database.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun autorizar(a: MainMesero, clave: String) {
        // Looked up on the activity's fragment manager, including when a field inside
        // modificar_mesa_dialog asks for the authorization.
        val d = dialogo(a.supportFragmentManager, "autorizar_permiso")
        (d.vista(R.id.edtPassword) as EditText).setText(clave)
        d.vista(R.id.btnGuardar).performClick()
        // Either the key was accepted and the dialog removed, or it was rejected and the save
        // button is enabled again. The isAdded check comes first because vista would throw once
        // the dialog is gone.
        Fixture.esperar { !d.isAdded || d.vista(R.id.btnGuardar).isEnabled }
    }

    /** Picks [nombre] in the waiter list that the dialog's waiter field opens. */
    private fun elegirMesero(d: DialogFragment, nombre: String) {
        // The waiter list opens as a plain Dialog, not a tagged fragment, so the latest
        // ShadowDialog is read. A child count of 3 matches the three employees that datos inserts.
        d.vista(R.id.edtMesero).performClick()
        Fixture.esperar { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rvMeseros)?.childCount == 3 }
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvMeseros)
        (0 until 3).map { rv.getChildAt(it) }.first { texto(it, R.id.tvNombreMesero).contains(nombre, ignoreCase = true) }.performClick()
        // The toast confirms that the pick reached the dialog before the caller saves.
        esperarToast("MESERO ASIGNADO: $nombre")
    }

    private fun modificar(a: MainMesero, ref: String): DialogFragment {
        // The card's ivCerrar icon is what opens modificar_mesa_dialog for that account.
        tarjeta(a, ref).findViewById<View>(R.id.ivCerrar).performClick()
        return dialogo(a.supportFragmentManager, "modificar_mesa_dialog")
    }

    /**
     * Reads one column of account [id] as a string, so numeric results are compared as text such
     * as "225.40".
     */
    private fun cuentaDb(id: Int, columna: String) = Fixture.consulta("SELECT $columna FROM restcuentas WHERE cue_id = $id") { it.getString(1) }

    /**
     * Compares the whole text of the latest toast, so a later toast with other text keeps the wait
     * going.
     */
    private fun esperarToast(texto: String) = Fixture.esperar { ShadowToast.getTextOfLatestToast() == texto }

    /**
     * Advances the main looper's clock by [n] minutes and runs the tasks that fall due within that
     * time. minutos(0) runs only what is already due.
     */
    private fun minutos(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n))

    @Test
    fun arranque() {
        // With vertodas and ingresarcuenta, all three accounts show, including MESA 3 of waiter 2,
        // and the open button is enabled.
        datos("vertodas", "ingresarcuenta")
        val a = abrir()
        assertEquals("MESERO | 1, ANA LOPEZ", texto(a.window.decorView, R.id.idUser))
        assertEquals(listOf("MESA 1", "MESA 2", "MESA 3"), refs(a))
        // The card prints the stored total text behind a "$ " prefix and keeps its two decimals.
        assertEquals("$ 220.40", texto(tarjeta(a, "MESA 1"), R.id.tvTotal))
        assertTrue(a.findViewById<View>(R.id.btnAbrir).isEnabled)
        // getBoolean defaults to false here, so the assertion passes only if startup wrote the
        // flag as true.
        assertTrue(Fixture.context.getSharedPreferences("MyPrefs", 0).getBoolean("amb_comanderomostrarprecio", false))
    }

    @Test
    fun arranqueSinPermisosNiBanderas() {
        datos()
        Fixture.sql("DROP TABLE zzambienterestaurant")
        // Without vertodas, MESA 2 is left out because it is in area 2, and MESA 3 because it
        // belongs to waiter 2.
        val a = abrir()
        // Only the waiter's own accounts in the first of his areas; no open button.
        assertEquals(listOf("MESA 1"), refs(a))
        assertFalse(a.findViewById<View>(R.id.btnAbrir).isEnabled)
    }

    @Test
    fun areas() {
        datos()
        val a = abrir()
        a.findViewById<View>(R.id.buttonSelectArea).performClick()
        val rv = dialogo(a.supportFragmentManager, "area_selection").vista(R.id.recyclerViewAreas) as RecyclerView
        // Waits until both rows of zzrestareas are laid out before picking one.
        Fixture.esperar { rv.childCount == 2 }
        (0 until 2).map { rv.getChildAt(it) }.first { texto(it, R.id.tvNombre) == "TERRAZA" }.performClick()
        // TERRAZA is area 2, and MESA 2 is the only account in it.
        Fixture.esperar { refs(a) == listOf("MESA 2") }
        assertEquals("TERRAZA", texto(a.window.decorView, R.id.txtArea))

        // With no areas left, a second screen opened on the same data shows fallo_dialog instead
        // of the area list.
        Fixture.sql("DELETE FROM zzrestareas")
        val b = abrir()
        b.findViewById<View>(R.id.buttonSelectArea).performClick()
        assertEquals("No hay áreas asignadas", texto(dialogo(b.supportFragmentManager, "fallo_dialog").requireView(), R.id.statusTextView))
    }

    @Test
    fun abrirMesa() {
        datos("vertodas", "ingresarcuenta", "modificarmesero")
        val a = abrir()
        a.findViewById<View>(R.id.btnAbrir).performClick()
        val d = dialogo(a.supportFragmentManager, "abrir_mesa_dialog")
        // The table's input opens by itself; an empty table saves nothing.
        escribir(d.childFragmentManager, "input_dialog_${R.id.edtMesaValor}", "")
        d.vista(R.id.btnGuardar).performClick()
        minutos(0)
        // minutos(0) first runs any pending work, so a late insert would show in the count, which
        // stays at the three seeded accounts.
        assertEquals(3, Fixture.consulta("SELECT COUNT(*) FROM restcuentas") { it.getInt(1) })

        d.vista(R.id.edtMesaValor).performClick()
        escribir(d.childFragmentManager, "input_dialog_${R.id.edtMesaValor}", "12")
        d.vista(R.id.edtPersonasValor).performClick()
        escribir(d.childFragmentManager, "input_dialog_${R.id.edtPersonasValor}", "4")
        (d.vista(R.id.spnAreaValor) as android.widget.Spinner).setSelection(1)
        elegirMesero(d, "LUIS PEREZ")
        d.vista(R.id.btnGuardar).performClick()
        Fixture.esperar { refs(a).contains("12") }
        // The new row gets cue_id 4, after the three seeded ids. Folio 7 matches restconsecutivos
        // (1, 7, 1), waiter 2 is LUIS, and area 2 is TERRAZA, the spinner's second entry.
        assertEquals("4|7|2|2", Fixture.consulta("SELECT cue_personas, cue_folio, cue_idmesero, cue_idarearest FROM restcuentas WHERE cue_id = 4") {
            "${it.getInt(1)}|${it.getInt(2)}|${it.getInt(3)}|${it.getInt(4)}" })
        // The folio counter moves from 7 to 8 once the new account takes its folio.
        assertEquals(8, Fixture.consulta("SELECT con_cuentafolio FROM restconsecutivos") { it.getInt(1) })
        // A successful save removes the dialog.
        assertNull(a.supportFragmentManager.findFragmentByTag("abrir_mesa_dialog"))

        // Closed with back while it saves: no crash, and the screen takes touches again.
        Fixture.sinCaida {
            a.findViewById<View>(R.id.btnAbrir).performClick()
            val e = dialogo(a.supportFragmentManager, "abrir_mesa_dialog")
            escribir(e.childFragmentManager, "input_dialog_${R.id.edtMesaValor}", "13")
            // The job is taken before the save starts, so the wait below can tell when the
            // dialog's scope has ended, whether by finishing or by cancellation once the dialog
            // goes.
            val trabajo = e.lifecycleScope.coroutineContext.job
            Fixture.servidorLento {
                e.vista(R.id.btnGuardar).performClick()
                // Cancelling right after the click closes the dialog while its save may still be
                // running.
                e.requireDialog().cancel()
            }
            Fixture.esperar { trabajo.isCompleted } // the dialog's database work has ended
            // A cleared FLAG_NOT_TOUCHABLE on the activity window shows that the touch block was
            // lifted, even though the dialog went away in the middle of the save.
            assertEquals(0, a.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    @Test
    fun modificarMesa() {
        datos(*todos.toTypedArray())
        val a = abrir()
        val d = modificar(a, "MESA 1")
        // The dialog opens already filled with the account's current reference.
        assertEquals("MESA 1", (d.vista(R.id.edtMesaValor) as EditText).text.toString())
        d.vista(R.id.edtMesaValor).performClick()
        // Inputs opened from this dialog use the input_dialog_mod_ tag prefix, unlike the
        // input_dialog_ prefix of abrir_mesa_dialog.
        escribir(d.childFragmentManager, "input_dialog_mod_${R.id.edtMesaValor}", "MESA 10")
        d.vista(R.id.edtServicioImporteValor).performClick()
        escribir(d.childFragmentManager, "input_dialog_mod_${R.id.edtServicioImporteValor}", "5")
        elegirMesero(d, "LUIS PEREZ")
        d.vista(R.id.btnGuardar).performClick()
        esperarToast("CAMBIOS GUARDADOS")
        Fixture.esperar { refs(a).contains("MESA 10") }
        // The grand total of 220.40 plus the typed service amount of 5 gives 225.40, and
        // cue_idmesero becomes 2 for LUIS.
        assertEquals("MESA 10|225.40|2", cuentaDb(1, "cue_referencia") + "|" + cuentaDb(1, "cue_grantotal") + "|" + cuentaDb(1, "cue_idmesero"))

        // Only the waiter changes: that is a change to save.
        Fixture.esperar { a.supportFragmentManager.findFragmentByTag("modificar_mesa_dialog") == null && libre(a) }
        val e = modificar(a, "MESA 2")
        elegirMesero(e, "LUIS PEREZ")
        e.vista(R.id.btnGuardar).performClick()
        esperarToast("CAMBIOS GUARDADOS")
        // MESA 2 had waiter 1, so a stored 2 shows that the waiter-only change was written.
        assertEquals("2", cuentaDb(2, "cue_idmesero"))

        // The device turns while a save runs: the save ends without a crash.
        Fixture.sinCaida {
            // Waits for the previous modify dialog to close and the overlay to hide, so modificar
            // finds a fresh dialog.
            Fixture.esperar { a.supportFragmentManager.findFragmentByTag("modificar_mesa_dialog") == null && libre(a) }
            val f = modificar(a, "MESA 3")
            f.vista(R.id.edtMesaValor).performClick()
            escribir(f.childFragmentManager, "input_dialog_mod_${R.id.edtMesaValor}", "MESA 30")
            // Taken from the dialog's view lifecycle scope, which ends when recreation destroys
            // the view. Waiting on it shows that the save has finished or been cancelled.
            val trabajo = f.viewLifecycleOwner.lifecycleScope.coroutineContext.job
            Fixture.servidorLento {
                f.vista(R.id.btnGuardar).performClick()
                // The click and the recreation happen in the same step, so the rotation lands in
                // the middle of the save.
                pantalla.recreate()
            }
            Fixture.esperar { trabajo.isCompleted }
        }

        // Turned with a field's input open: opened again, the input writes to the field.
        val g = dialogo(pantalla.get().supportFragmentManager, "modificar_mesa_dialog")
        // Opening the persons input before the next recreation leaves a child InputDialog to be
        // restored along with its parent.
        g.vista(R.id.edtPersonasValor).performClick()
        dialogo(g.childFragmentManager, "input_dialog_mod_${R.id.edtPersonasValor}")
        pantalla.recreate()
        // The restored dialog is a new instance, h. Typing 6 must reach h's field, not the field
        // of the destroyed g.
        val h = dialogo(pantalla.get().supportFragmentManager, "modificar_mesa_dialog")
        h.vista(R.id.edtPersonasValor).performClick()
        escribir(h.childFragmentManager, "input_dialog_mod_${R.id.edtPersonasValor}", "6")
        assertEquals("6", (h.vista(R.id.edtPersonasValor) as EditText).text.toString())
    }

    @Test
    fun modificarMesaRevisaLosDatos() {
        datos(*todos.toTypedArray())
        val a = abrir()
        // MESA 2 is used because it has a service percentage of 10, which guardar puts back after
        // each rejected try.
        val d = modificar(a, "MESA 2")
        fun campo(id: Int) = d.vista(id) as EditText
        // Sets one field to a bad value, saves, and waits for the given warning toast. It then
        // restores the reference and the percentage, so each check starts from the original
        // values.
        fun guardar(aviso: String, id: Int, valor: String) {
            campo(id).setText(valor)
            d.vista(R.id.btnGuardar).performClick()
            esperarToast(aviso)
            campo(R.id.edtMesaValor).setText("MESA 2")
            campo(R.id.edtServicioPorcientoValor).setText("10")
        }
        // In order, these cover 150, which is outside 1–100; -3, a negative amount; an empty
        // reference; and untouched values, which save nothing.
        guardar("EL PORCENTAJE DEBE ESTAR ENTRE 1 Y 100", R.id.edtServicioPorcientoValor, "150")
        guardar("EL IMPORTE NO PUEDE SER NEGATIVO", R.id.edtServicioImporteValor, "-3")
        guardar("INGRESA REFERENCIA Y PERSONAS", R.id.edtMesaValor, "")
        guardar("NO HAY CAMBIOS PARA GUARDAR", R.id.edtMesaValor, "MESA 2")
        // Clearing the service sets both fields to 0.0 in the dialog, and the save that follows
        // counts this as a change.
        d.vista(R.id.btnBorrarServicio).performClick()
        esperarToast("SERVICIO BORRADO")
        assertEquals("0.0|0.0", campo(R.id.edtServicioImporteValor).text.toString() + "|" + campo(R.id.edtServicioPorcientoValor).text.toString())
        d.vista(R.id.btnGuardar).performClick()
        esperarToast("CAMBIOS GUARDADOS")
        // The stored cue_servicioporcint goes from 1 to 0 once the service is removed.
        assertEquals(0, Fixture.consulta("SELECT cue_servicioporcint FROM restcuentas WHERE cue_id = 2") { it.getInt(1) })
    }

    @Test
    fun cancelarCuenta() {
        datos(*todos.toTypedArray())
        val a = abrir()
        val d = modificar(a, "MESA 3")
        d.vista(R.id.btnCancelarCuenta).performClick()
        // A reason of two blank spaces cancels nothing, so the account keeps cue_cancelada 0.
        escribir(d.childFragmentManager, "input_dialog_motivo_cancelacion", "  ")
        assertEquals(0, Fixture.consulta("SELECT cue_cancelada FROM restcuentas WHERE cue_id = 3") { it.getInt(1) })

        d.vista(R.id.btnCancelarCuenta).performClick()
        escribir(d.childFragmentManager, "input_dialog_motivo_cancelacion", "NO QUISO D'ESPERAR")
        // The typed reason is followed by a yes/no confirmation, which shows as a plain Dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSi).performClick()
        // The cancelled MESA 3 drops out of the grid.
        Fixture.esperar { refs(a) == listOf("MESA 1", "MESA 2") }
        // The apostrophe in the reason is stored as typed.
        assertEquals("1|NO QUISO D'ESPERAR", cuentaDb(3, "cue_cancelada") + "|" + cuentaDb(3, "cue_motivocancelacion"))

        // The device turns while a cancellation runs: it ends without a crash.
        Fixture.sinCaida {
            val e = modificar(a, "MESA 2")
            e.vista(R.id.btnCancelarCuenta).performClick()
            escribir(e.childFragmentManager, "input_dialog_motivo_cancelacion", "SE FUE")
            // Taken from the view lifecycle scope so the wait below ends once the view's work
            // stops.
            val trabajo = e.viewLifecycleOwner.lifecycleScope.coroutineContext.job
            Fixture.servidorLento {
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSi).performClick()
                // The confirmation and the recreation happen in the same step, so the cancellation
                // is still running when the views go.
                pantalla.recreate()
            }
            Fixture.esperar { trabajo.isCompleted }
        }
    }

    @Test
    fun detalleDeCuenta() {
        datos("vertodas", "verdetalle")
        // The rows are inserted out of order, with REFRESCO first and the combo child in its own
        // table. The order checked below therefore comes from position and subposition, not from
        // insertion.
        Fixture.sql("INSERT INTO restcuentasdetalle (cued_idcuenta, cued_comanda, cued_idtemporal, cued_idarticulo, cued_idvariante, " +
            "cued_posicion, cued_subposicion, cued_descripcion, cued_cantidad, cued_cobrar, cued_precio, cued_importe) VALUES " +
            "(1, 1, 1, 201, 0, 2, 0, 'REFRESCO', '1', 1, '34.80', '34.80'), (1, 1, 1, 101, 0, 1, 0, 'TACO PASTOR', '2', 1, '29.00', '58.00'), " +
            "(1, 1, 1, 101, 0, 1, 2, '**SIN CEBOLLA', '0', 1, '0', '0'), (1, 1, 1, 501, 501, 1, 1, '>> EXTRA QUESO', '1', 1, '11.60', '11.60')",
            "INSERT INTO restcuentasdetallecombo (cued_idcuenta, cued_comanda, cued_idtemporal, cued_idarticulopadre, cued_idarticulo, cued_idvariante, " +
            "cued_posicionpadre, cued_subposicion, cued_descripcion, cued_cantidad, cued_cobrar, cued_precio, cued_importe) VALUES (1, 1, 1, 101, 601, 0, 1, 1, '>> TORTILLA', '1', 0, '0', '0')")
        val a = abrir()
        tarjeta(a, "MESA 1").findViewById<View>(R.id.ivLupa).performClick()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        Fixture.esperar { drawer.isDrawerOpen(GravityCompat.END) && libre(a) }
        val rv = a.findViewById<RecyclerView>(R.id.recyclerViewDrawerDetalles)
        // Four detail rows plus one combo row make five.
        Fixture.esperar { rv.childCount == 5 }
        // TACO PASTOR (position 1, subposition 0) comes first. Its combo TORTILLA and its variant
        // EXTRA QUESO (both subposition 1) follow, then the comment SIN CEBOLLA (subposition 2),
        // and REFRESCO (position 2) comes last.
        assertEquals(listOf("TACO PASTOR", ">> TORTILLA", ">> EXTRA QUESO", "**SIN CEBOLLA", "REFRESCO"),
            (0 until 5).map { texto(rv.getChildAt(it), R.id.tvDescripcion).trim() })
        // The parent row's holder, rebound to its child row as a recycled holder is, loses the bold.
        val h = rv.findViewHolderForAdapterPosition(0) as CuentaDetalleAdapter.CuentaDetalleViewHolder
        assertEquals(Typeface.BOLD, h.descripcionTextView.typeface.style)
        (rv.adapter as CuentaDetalleAdapter).onBindViewHolder(h, 1)
        assertEquals(listOf(Typeface.NORMAL, Typeface.NORMAL), listOf(h.descripcionTextView.typeface.style, h.cantidadTextView.typeface.style))
        assertEquals("MESA 1", texto(a.window.decorView, R.id.drawer_text))
        val nav = a.findViewById<View>(R.id.navigation_view)
        assertEquals("$220.40 MXN|≈ $11.02 USD", texto(nav, R.id.tvTotal) + "|" + texto(nav, R.id.tvTotalUSD))

        drawer.closeDrawer(GravityCompat.END, false)
        // Marked as charged directly in the database, MESA 2 is still on the grid. Its magnifier
        // then shows the refresh toast, the grid reloads without MESA 2, and the drawer stays
        // closed.
        Fixture.sql("UPDATE restcuentas SET cue_cobrada = 1 WHERE cue_id = 2")
        tarjeta(a, "MESA 2").findViewById<View>(R.id.ivLupa).performClick()
        esperarToast("ACTUALIZANDO CUENTAS SIN COBRAR")
        Fixture.esperar { refs(a) == listOf("MESA 1", "MESA 3") }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
    }

    @Test
    fun autorizacionDeSupervisor() {
        // Waiter 1 lacks verdetalle here, and opening the detail brings up the supervisor
        // authorization.
        datos("vertodas", "modificarcuenta")
        val a = abrir()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        tarjeta(a, "MESA 1").findViewById<View>(R.id.ivLupa).performClick()
        autorizar(a, "00") // nobody: the dialog stays
        assertTrue(dialogo(a.supportFragmentManager, "autorizar_permiso").isAdded)
        autorizar(a, "22") // LUIS lacks the permission: closed, no drawer
        Fixture.esperar { a.supportFragmentManager.findFragmentByTag("autorizar_permiso") == null }
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        minutos(11) // the closed authorization no longer holds the session timer
        assertEquals(Login::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        tarjeta(a, "MESA 1").findViewById<View>(R.id.tvMesa).performClick() // nor does the one to enter the table
        autorizar(a, "22")
        Fixture.esperar { a.supportFragmentManager.findFragmentByTag("autorizar_permiso") == null }
        minutos(11)
        assertEquals(Login::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        tarjeta(a, "MESA 1").findViewById<View>(R.id.ivLupa).performClick()
        autorizar(a, "99")
        Fixture.esperar { drawer.isDrawerOpen(GravityCompat.END) }
        drawer.closeDrawer(GravityCompat.END, false)

        // Inside the modify dialog: a field without its permission opens once a supervisor allows it.
        val d = modificar(a, "MESA 1")
        d.vista(R.id.edtMesaValor).performClick()
        autorizar(a, "99")
        dialogo(d.childFragmentManager, "input_dialog_mod_${R.id.edtMesaValor}")
    }

    @Test
    fun ingresarAlPedido() {
        datos("vertodas", "ingresarcuenta")
        val a = abrir()
        // Tapping the tvMesa of a card starts pedidoActivity with the account id as a string
        // extra.
        tarjeta(a, "MESA 3").findViewById<View>(R.id.tvMesa).performClick()
        Fixture.esperar { shadowOf(a).peekNextStartedActivity() != null }
        val pedido = shadowOf(a).nextStartedActivity
        assertEquals(pedidoActivity::class.java.name, pedido.component!!.className)
        assertEquals("3", pedido.getStringExtra("ID_CUENTA"))

        // After the screen is recreated, the restored grid still enters the order with the waiter's own permission.
        pantalla.recreate()
        val b = pantalla.get()
        // Waits for the restored grid to show its three cards.
        Fixture.esperar { tarjetas(b).size == 3 }
        tarjeta(b, "MESA 1").findViewById<View>(R.id.tvMesa).performClick()
        Fixture.esperar { shadowOf(b).peekNextStartedActivity() != null }
        assertEquals("1", shadowOf(b).nextStartedActivity.getStringExtra("ID_CUENTA"))

        // The new account is written straight to the database, so only a reload can show it.
        Fixture.sql(cuenta(4, "MESA 4", 1, 1, "0"))
        // Returning RESULT_OK from the order screen to the recreated activity brings MESA 4 into
        // its grid.
        shadowOf(b).receiveResult(pedido, Activity.RESULT_OK, Intent())
        Fixture.esperar { refs(b).contains("MESA 4") }
    }

    @Test
    fun salir() {
        datos("vertodas")
        val a = abrir()
        a.findViewById<View>(R.id.btnSalir).performClick()
        val login = shadowOf(a).nextStartedActivity
        assertEquals(Login::class.java.name, login.component!!.className)
        // NEW_TASK with CLEAR_TASK leaves Login as the only activity in the new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        // Leaving empties MyPrefs but leaves licenciaServidor in the Licencia preferences in
        // place.
        assertTrue(Fixture.context.getSharedPreferences("MyPrefs", 0).all.isEmpty())
        assertEquals("127.0.0.1", Fixture.context.getSharedPreferences("Licencia", 0).getString("licenciaServidor", null))
        assertTrue(a.isFinishing)
    }

    @Test
    fun sesionCaducaSoloSinDialogosNiCajon() {
        datos("vertodas", "verdetalle")
        val a = abrir()
        // Runs 11 minutes on the main looper and reports whether Login was started.
        // nextStartedActivity consumes the intent, so each call sees only starts made since the
        // last one.
        fun caduca(): Boolean {
            minutos(11)
            return shadowOf(a).nextStartedActivity?.component?.className == Login::class.java.name
        }
        a.findViewById<View>(R.id.buttonSelectArea).performClick()
        val areas = dialogo(a.supportFragmentManager, "area_selection")
        // An open area dialog keeps the session from ending.
        assertFalse(caduca())
        areas.dismiss()
        // Once the dialog is dismissed, the same 11 minutes end the session.
        assertTrue(caduca())

        a.findViewById<View>(R.id.buttonSelectArea).performClick()
        // Cancelling the dialog closes it before the drawer part begins.
        dialogo(a.supportFragmentManager, "area_selection").requireDialog().cancel()
        tarjeta(a, "MESA 1").findViewById<View>(R.id.ivLupa).performClick()
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        Fixture.esperar { drawer.isDrawerOpen(GravityCompat.END) && libre(a) }
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)) // a touch on the open drawer
        assertFalse(caduca())
        drawer.closeDrawer(GravityCompat.END, false)
        assertTrue(caduca())

        Fixture.sql("DROP TABLE restcuentasdetallecombo") // the detail can't be read: no drawer, the timer runs again
        tarjeta(a, "MESA 1").findViewById<View>(R.id.ivLupa).performClick()
        // The error toast begins with "Error: ", and the overlay must be hidden before the timer
        // is tested.
        Fixture.esperar { ShadowToast.getTextOfLatestToast()?.startsWith("Error: ") == true && libre(a) }
        assertTrue(caduca())
    }
}
