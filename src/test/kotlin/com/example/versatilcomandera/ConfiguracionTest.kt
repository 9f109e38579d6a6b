/*
 * Drives the launcher, the user-type choice, the login and the licence configuration screens under
 * Robolectric, and checks the activities they start, the dialogs and toasts they show, and what
 * they store. Before each test, Fixture.configurar resets SqlServerStandIn and stores a working
 * configuration: sucursal 1, terminal 1A, client 100 and Wi-Fi on. Each test opens its screen with
 * abrir, acts through views, and then runs the looper: idle for work that is already posted, and
 * Fixture.esperar for work on background threads. Rows on the server side are inserted with
 * Fixture.sql, and local rows go through the db managers.
 */
package com.example.versatilcomandera

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.versatilcomandera.data.LicenciaData
import com.example.versatilcomandera.databinding.ActivityLicenciaSettingsBinding
import com.example.versatilcomandera.db.ClienteManager
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.DataBaseManager
import com.example.versatilcomandera.db.SucursalManager
import com.example.versatilcomandera.db.TerminalManager
import com.example.versatilcomandera.db.TipoUsuarioManager
import com.example.versatilcomandera.db.VersionAppManager
import java.sql.Driver
import java.sql.DriverManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.sqlserver.SqlServerStandIn

/** Issue 8: the launcher and the configuration chain, driven through their screens. */
@RunWith(RobolectricTestRunner::class)
class ConfiguracionTest {
    /**
     * A getter, so every use builds a new DBHelper over the application context.
     */
    private val helper get() = DBHelper(Fixture.context)
    /**
     * Read on each use, so a value the activity wrote is seen without holding an old
     * SharedPreferences reference.
     */
    private val prefs get() = Fixture.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /**
     * Runs before every test, so each test starts from the same device configuration and fresh
     * server rows.
     */
    @Before fun preparar() = Fixture.configurar()

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * its onCreate work has been posted.
     */
    private fun <T : Activity> abrir(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
    /**
     * Runs only the main-looper tasks that are already due; the clock does not move, so delayed or
     * background work needs Fixture.esperar.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Idling after the click applies the fragment transactions and posts it caused, so a dialog it
     * shows can be found by tag.
     */
    private fun click(v: View) { v.performClick(); idle() }
    /**
     * Returns null when no dialog has that tag; otherwise it reads the status text, or the view
     * with the id that is passed in.
     */
    private fun textoDialogo(a: FragmentActivity, tag: String, id: Int = R.id.statusTextView): String? =
        Fixture.dialogo(a, tag)?.dialog?.findViewById<TextView>(id)?.text?.toString()
    /**
     * Assumes the toast was given a custom view with R.id.toast_text; a plain text toast fails on
     * the !!.
     */
    private fun ultimoToast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    /**
     * configurar stores no user type, so the first launch goes to chooseUser; once MESERO is
     * stored, a second launch goes to Login.
     */
    @Test fun lanzadorAbreChooseUserSinTipoYLoginConTipo() {
        val primero = abrir(MainActivity::class.java)
        Fixture.esperar { primero.isFinishing }
        assertEquals(chooseUser::class.java, Fixture.siguiente(primero))

        TipoUsuarioManager(helper).registerTipoUsuario("MESERO")
        val segundo = abrir(MainActivity::class.java)
        Fixture.esperar { segundo.isFinishing }
        assertEquals(Login::class.java, Fixture.siguiente(segundo))
    }

    /**
     * The HOSTESS button stores the type right away, and only the Aceptar button of the dialog
     * starts Login.
     */
    @Test fun chooseUserGuardaElTipoYSuDialogoAbreLogin() {
        val a = abrir(chooseUser::class.java)
        click(a.findViewById(R.id.btnHostess))
        assertEquals("HOSTESS", TipoUsuarioManager(helper).getTipoUsuarioData()?.tipo)
        assertEquals("SE REGISTRO EL TIPO DE USUARIO COMO HOSTESS", textoDialogo(a, "custom_dialog_tag", R.id.tvMessage))
        click(Fixture.dialogo(a, "custom_dialog_tag")!!.dialog!!.findViewById(R.id.btnAceptar))
        assertEquals(Login::class.java, Fixture.siguiente(a))
    }

    @Test fun loginMuestraTerminalYVersionYLaLicenciaRechazadaNoCambiaLaVigencia() {
        TerminalManager(helper).registerTerminal(3, 3, "B", "Barra")
        VersionAppManager(helper).registerVersionApp("15.0.2000.5")
        val a = abrir(Login::class.java)
        // Read before the loading overlay goes away, so the later assertion shows the background
        // licence check left the text unchanged.
        val vigencia = a.findViewById<TextView>(R.id.tvVigencia).text.toString()
        Fixture.esperar { a.findViewById<View>(R.id.loadingOverlay).visibility == View.GONE }
        // Terminal 3 with letter B and description Barra is shown as "TERMINAL 3B | Barra".
        assertEquals("TERMINAL 3B | Barra", a.findViewById<TextView>(R.id.tvTerminal).text.toString())
        assertEquals("VERSIÓN 15.0.2000.5", a.findViewById<TextView>(R.id.tvVersion).text.toString())
        assertEquals(vigencia, a.findViewById<TextView>(R.id.tvVigencia).text.toString())
        assertEquals(3, prefs.getInt("terminalNumero", 0))
        // sucuNumero 1 comes from the sucursal "1" that configurar registered.
        assertEquals(1, prefs.getInt("sucuNumero", 0))
    }

    /**
     * Types the password straight into the field, without the pin pad, then taps Login.
     */
    private fun entrar(a: Login, pass: String) {
        a.findViewById<TextView>(R.id.etPassWord).text = pass
        click(a.findViewById(R.id.btnLogin))
    }

    @Test fun loginConPasswordDeEmpleadoActivoAbreMainMesero() {
        // Row for employee 7 ANA with password 1234; the last column is 1 here, while the inactive
        // employee in the rejection test has 0.
        Fixture.sql("INSERT INTO zzempleados VALUES (7, 'ANA', 'x', '1234', 1)")
        val a = abrir(Login::class.java)
        entrar(a, "1234")
        Fixture.esperar { a.isFinishing }
        assertEquals(MainMesero::class.java, Fixture.siguiente(a))
        assertEquals(7, prefs.getInt("userId", -1))
        assertEquals("ANA", prefs.getString("nombreUser", null))
    }

    @Test fun elPinPadDeLoginEscribeLaPasswordYEntra() {
        Fixture.sql("INSERT INTO zzempleados VALUES (7, 'ANA', 'x', '1234', 1)")
        val a = abrir(Login::class.java)
        val campo = a.findViewById<TextView>(R.id.etPassWord)
        // A down and then an up event on the field opens the pin pad; performClick is not used
        // here.
        for (accion in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) campo.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, 1f, 1f, 0))
        idle()
        val pad = Fixture.dialogo(a, "PinPadDialog")!!.requireView()
        val texto = pad.findViewById<TextView>(R.id.btnTextText)
        // 1, 2 and 9 give "129", and btnBorrar1 removes the last digit, which leaves "12".
        listOf(R.id.btn1, R.id.btn2, R.id.btn9, R.id.btnBorrar1).forEach { click(pad.findViewById(it)) }
        assertEquals("12", texto.text.toString())
        click(pad.findViewById(R.id.btnC))
        assertEquals("", texto.text.toString())
        listOf(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.okButton).forEach { click(pad.findViewById(it)) }
        assertEquals("1234", campo.text.toString())
        // OK copies the digits into the password field and dismisses the pad, so its tag is no
        // longer found.
        assertNull(Fixture.dialogo(a, "PinPadDialog"))
        click(a.findViewById(R.id.btnLogin))
        Fixture.esperar { a.isFinishing }
        assertEquals(MainMesero::class.java, Fixture.siguiente(a))
    }

    @Test fun loginRechazaPasswordVaciaDesconocidaOInactiva() {
        Fixture.sql("INSERT INTO zzempleados VALUES (8, 'LUIS', 'y', '9999', 0)")
        val a = abrir(Login::class.java)
        entrar(a, "")
        // The button is enabled again when the check ends; with an empty password, no tagged
        // dialog is added and no activity is started.
        Fixture.esperar { a.findViewById<View>(R.id.btnLogin).isEnabled }
        assertTrue(a.supportFragmentManager.fragments.none { it.isAdded && it.tag != null })
        assertNull(Fixture.siguiente(a))

        // 9999 belongs to an inactive employee, so it is refused in the same way as an unknown
        // password, and userId keeps its default of -1.
        entrar(a, "9999")
        Fixture.esperar { Fixture.dialogo(a, "login_failed") != null }
        assertEquals("USUARIO NO ENCONTRADO O SIN CONEXIÓN AL SERVIDOR", textoDialogo(a, "login_failed"))
        assertNull(Fixture.siguiente(a))
        assertEquals(-1, prefs.getInt("userId", -1))
    }

    @Test fun loginSinRedEsperaAvisaYReintenta() {
        Fixture.sql("INSERT INTO zzempleados VALUES (7, 'ANA', 'x', '1234', 1)")
        val a = abrir(Login::class.java)
        // Removes the Wi-Fi transport from the active network's capabilities, which is what the
        // app's network check reads.
        Fixture.red(false)
        entrar(a, "1234")
        // Given 40 s instead of the default 20 s, because the login keeps waiting for the network
        // before it shows this dialog.
        Fixture.esperar(40_000) { Fixture.dialogo(a, "no_network_dialog") != null }
        assertEquals("NO HAY CONEXIÓN AL SERVIDOR", textoDialogo(a, "no_network_dialog"))
        assertNull(Fixture.siguiente(a))

        Fixture.red(true)
        // Wi-Fi is back, so OK retries the same login, and this time it reaches MainMesero.
        click(Fixture.dialogo(a, "no_network_dialog")!!.dialog!!.findViewById(R.id.okButton))
        Fixture.esperar { a.isFinishing }
        assertEquals(MainMesero::class.java, Fixture.siguiente(a))
    }

    @Test fun loginAbreLaConfiguracionYEstaLaLicenciaYSale() {
        val login = abrir(Login::class.java)
        click(login.findViewById(R.id.btnSetting))
        assertEquals(MenuConfiguracion::class.java, Fixture.siguiente(login))

        // Robolectric only records the started intent, so the menu is built here as a new
        // activity.
        val menu = abrir(MenuConfiguracion::class.java)
        click(menu.findViewById(R.id.cardLicencia))
        assertEquals(Root::class.java, Fixture.siguiente(menu))
        click(menu.findViewById(R.id.btnSalirLicencia))
        assertTrue(menu.isFinishing)
    }

    @Test fun rootAbreLaLicenciaSoloConSuContrasena() {
        val a = abrir(Root::class.java)
        val campo = a.findViewById<TextView>(R.id.etPassRoot)
        click(a.findViewById(R.id.btnLoginRoot))
        assertEquals("INGRESE UNA CONTRASEÑA PRIMERO", ultimoToast())
        // The lowercase spelling is refused, so the comparison is case sensitive; the uppercase
        // spelling opens licenciaSettings.
        campo.text = "v3rsatil"
        click(a.findViewById(R.id.btnLoginRoot))
        assertEquals("LA CONTRASEÑA ES INCORRECTA", ultimoToast())
        assertNull(Fixture.siguiente(a))
        campo.text = "V3RSATIL"
        click(a.findViewById(R.id.btnLoginRoot))
        assertEquals(licenciaSettings::class.java, Fixture.siguiente(a))
    }

    @Test fun licenciaPideCamposYElServidorDeLicenciasRechazaSinDejarPasar() {
        val a = abrir(licenciaSettings::class.java)
        click(a.binding.btnTest)
        assertEquals("Falta información en uno o más campos", textoDialogo(a, "status_sin_campos"))
        // Dismissed first, so the dialog found after Guardar is a new one and not the one left by
        // Test.
        Fixture.dialogo(a, "status_sin_campos")!!.dismiss()
        idle()
        click(a.binding.btnGuardar)
        assertEquals("Falta información en uno o más campos", textoDialogo(a, "status_sin_campos"))

        a.binding.etNumCliente.setText("100")
        a.binding.etPass.setText("clave")
        click(a.binding.btnTest)
        Fixture.esperar { a.binding.btnTest.isEnabled }
        // With both fields filled, the request is made and finds nothing: the licence block and
        // Connect stay hidden.
        assertEquals("No hay licencias.", textoDialogo(a, "status_sin_licencias"))
        assertEquals(View.GONE, a.binding.contenedorLicencia.visibility)
        assertEquals(View.GONE, a.binding.btnConnect.visibility)
    }

    @Test fun licenciaConectaTraeTerminalesYGuardaLaConfiguracion() {
        // Clears the local configuration that configurar wrote, so what is checked after Guardar
        // can only come from this run.
        DBHelper(Fixture.context).writableDatabase.use { db -> listOf("dataBaseTable", "sucursal", "terminal", "cliente").forEach { db.delete(it, null, null) } }
        Fixture.sql(
            "INSERT INTO zzsucursales VALUES (2, 'SUCURSAL NORTE', 1)",
            "INSERT INTO zzsucursalesterminales VALUES (5, 2, 4, 'C', ''), (6, 2, 7, 'D', 'Terraza'), (9, 1, 1, 'A', '')"
        )
        val a = abrir(licenciaSettings::class.java)
        val b: ActivityLicenciaSettingsBinding = a.binding
        b.etNumCliente.setText("100")
        b.etPass.setText("clave")
        // The licence the server would list: its connection string fills the fields.
        b.spLicencias.adapter = ArrayAdapter(a, android.R.layout.simple_spinner_item, listOf(
            LicenciaData(0, "SELECCIONA UNA LICENCIA", ""),
            LicenciaData(1, "NORTE", "127.0.0.1|1433|x|sa|sa|versatilvenservidor|versatilvenlocal|0|2"),
            LicenciaData(2, "SIN SUCURSAL", "127.0.0.1|1433|x|sa|sa|versatilvenservidor|versatilvenlocal|0|0")))
        b.spLicencias.setSelection(2)
        idle()
        // The last field of this licence is 0, so there is no branch to fetch terminals from.
        click(b.btnConnect) // no branch: nothing to fetch, and Connect stays usable
        assertTrue(b.btnConnect.isEnabled)
        b.spLicencias.setSelection(1)
        idle()
        // Choosing licence 1 fills the connection fields from its string and sets the engine to
        // sqlserver.
        assertEquals("sqlserver", a.selectedMotor)

        click(b.btnConnect)
        Fixture.esperar { b.btnConnect.isEnabled }
        assertEquals("ÉXITO DE CONEXIÓN", textoDialogo(a, "exito_conexion"))
        // Only the terminals of sucursal 2 (the last field of the string) are listed; 4C has no
        // description, so it shows no " | " part.
        assertEquals(listOf("4C", "7D | Terraza"), (0 until b.spTerminal.adapter.count).map { b.spTerminal.adapter.getItem(it).toString() })
        b.spTerminal.setSelection(1)
        idle()

        click(b.btnGuardar)
        Fixture.esperar { a.isFinishing }
        assertEquals(VersionSQLSERVER::class.java, Fixture.siguiente(a))
        assertEquals("SUCURSAL NORTE", SucursalManager(helper).getStoredSUCData()?.nombre)
        assertEquals(2, SucursalManager(helper).getStoredSUCData()?.id)
        assertEquals("7D | Terraza", TerminalManager(helper).getStoredTerminalData().toString())
        assertEquals("100", ClienteManager(helper).getStoredClienteData()?.numCliente.toString())
        // versatilvenlocal is the seventh field of the selected licence string.
        assertEquals("versatilvenlocal", DataBaseManager(helper).getStoredDBData()?.nombredb)
    }

    @Test fun licenciaConServidorQueNoRespondeDejaDeEsperarAlLimite() {
        // A server that takes the connection and never answers: the real jTDS driver, put before the
        // stand-in, gives up at its limit, and then the stand-in answers.
        alFinal(SqlServerStandIn::class.java)
        // Port 0 takes a free port on loopback; the socket accepts connections at the system level
        // but never reads from them or answers.
        val mudo = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())
        try {
            val a = abrir(licenciaSettings::class.java)
            a.binding.spLicencias.adapter = ArrayAdapter(a, android.R.layout.simple_spinner_item, listOf(
                LicenciaData(0, "SELECCIONA UNA LICENCIA", ""),
                LicenciaData(1, "NORTE", "127.0.0.1|${mudo.localPort}|x|sa|sa|versatilvenservidor|versatilvenlocal|0|2")))
            a.binding.spLicencias.setSelection(1)
            idle()
            click(a.binding.btnConnect)
            // Passes only if Connect is enabled again within 12 s, which means the connect attempt
            // gave up.
            Fixture.esperar(12_000) { a.binding.btnConnect.isEnabled }
        } finally {
            mudo.close()
            // Puts jTDS back after SqlServerStandIn, so the other tests connect through
            // SqlServerStandIn again.
            alFinal(net.sourceforge.jtds.jdbc.Driver::class.java)
        }
    }

    /**
     * toList copies the drivers first, so the registry is not changed while it is being walked;
     * registering a driver again appends it at the end.
     */
    private fun alFinal(tipo: Class<out Driver>) = DriverManager.drivers().toList().filter(tipo::isInstance)
        .forEach { DriverManager.deregisterDriver(it); DriverManager.registerDriver(it) }

    @Test fun versionSqlServerGuardaLaVersionYSuDialogoAbreLogin() {
        val a = abrir(VersionSQLSERVER::class.java)
        Fixture.esperar { Fixture.dialogo(a, "custom_dialog") != null }
        assertEquals("CONFIGURACIÓN GUARDADA", textoDialogo(a, "custom_dialog"))
        // The expected version is whatever SqlServerStandIn reports as its product version, not a
        // fixed string.
        val enServidor = stubs.sqlserver.SqlServerStandIn.connection().use { it.metaData.databaseProductVersion }
        assertEquals(enServidor, VersionAppManager(helper).getStoredVersion1Data()?.version)
        click(Fixture.dialogo(a, "custom_dialog")!!.dialog!!.findViewById(R.id.okButton))
        assertEquals(Login::class.java, Fixture.siguiente(a))
    }

    @Test fun versionSqlServerSinRespuestaMuestraElDialogo() {
        // Points the stored configuration at port 3306 with the mysql engine, where no server
        // answers.
        DataBaseManager(helper).registerDB("127.0.0.1", "3306", "sa", "sa", "versatilvenservidor", "versatilvenlocal", "mysql")
        val a = abrir(VersionSQLSERVER::class.java)
        Fixture.esperar { Fixture.dialogo(a, "custom_dialog") != null }
        assertEquals("CONFIGURACIÓN GUARDADA", textoDialogo(a, "custom_dialog"))
        // The same message is shown even though no version was stored, and the activity stays
        // open.
        assertNull(VersionAppManager(helper).getStoredVersion1Data())
        assertFalse(a.isFinishing)
    }
}
