/*
 * Screen that links the device to a licence in four user steps: Test fetches the client's licences
 * with the entered number and password, picking a licence splits its pipe-separated connection
 * string into the fields below, Connect fetches that licence's terminals, and Guardar saves the
 * connection, branch, client and terminal locally before opening VersionSQLSERVER. The connection
 * and terminal fields are written only by the two spinner listeners and read later by Connect and
 * Guardar. Every remote call shows the shared loading overlay and starts the single watchdog job,
 * which must be cancelled before any result dialog. All dialogs go through showSafeDialog, so only
 * one is on screen at a time.
 */
package com.example.versatilcomandera

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.example.versatilcomandera.data.LicenciaData
import com.example.versatilcomandera.data.TerminalData
import com.example.versatilcomandera.databinding.ActivityLicenciaSettingsBinding
import com.example.versatilcomandera.db.ClienteManager
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.DataBaseManager
import com.example.versatilcomandera.db.SucursalManager
import com.example.versatilcomandera.db.TerminalManager
import com.example.versatilcomandera.helpers.SystemBarsHelper
import com.example.versatilcomandera.modal.ExitoDialog
import com.example.versatilcomandera.modal.FalloDialog
import com.example.versatilcomandera.modal.StatusDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class licenciaSettings : BaseActivity() {

    lateinit var binding: ActivityLicenciaSettingsBinding
    lateinit var dataBaseManager: DataBaseManager
    lateinit var sucursalManager: SucursalManager
    lateinit var clienteManager: ClienteManager
    lateinit var terminalManager: TerminalManager

    // --- Datos de configuración de conexión ---
    var server = ""
    /**
     * Together with server above, these fields are set only by the licence spinner listener and
     * stay empty until a licence is picked. When the picked entry has an empty connection string
     * they keep whatever an earlier selection wrote.
     */
    var port = ""
    var user = ""
    var password = ""
    var databaseServidor = ""
    var databaseLocal = ""
    var selectedMotor = ""
    var idSucu = ""

    /**
     * Raw connection string of the licence selected last. It is only read inside the licence
     * listener.
     */
    private var datosConexion = ""

    lateinit var dbExterna: DBExterna
    private lateinit var dbHelper: DBHelper

    /**
     * Set only by the terminal spinner listener. Guardar passes them to registerTerminal as they
     * are, so they keep 0 and empty text until a terminal has been picked.
     */
    var suctid = 0
    var suctletra = ""
    var suctobservaciones = ""
    var suctnumero = 0

    // ══════════════════════════════════════════════════════════════════════════
    // WATCHDOG — si el overlay de carga sigue visible pasado este tiempo,
    // se asume que la operación se colgó y se muestra un diálogo de fallo.
    // ══════════════════════════════════════════════════════════════════════════
    private val WATCHDOG_TIMEOUT = 15_000L  // 15 segundos
    /**
     * At most one watchdog is pending at a time. startOverlayWatchdog replaces it and
     * cancelWatchdog clears it.
     */
    private var watchdogJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenciaSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        SystemBarsHelper.applyWhiteSystemBars(window)

        binding.btnSalirLicencia.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        dbExterna = DBExterna(this)
        dbHelper = DBHelper(this)

        // All four managers share the same DBHelper instance, so Guardar writes everything through
        // one local database helper.
        dataBaseManager = DataBaseManager(dbHelper)
        sucursalManager = SucursalManager(dbHelper)
        clienteManager = ClienteManager(dbHelper)
        terminalManager = TerminalManager(dbHelper)

        // ══════════════════════════════════════════════════════════════════════
        // BOTÓN TEST — valida credenciales del cliente contra la central y
        // carga la lista de licencias asignadas a ese cliente.
        // ══════════════════════════════════════════════════════════════════════
        binding.btnTest.setOnClickListener {
            // Stays disabled while a lookup runs. It is enabled again in the finally block of
            // showLicencias, or right away in the empty-fields branch below.
            binding.btnTest.isEnabled = false

            val temNumeroCliente = binding.etNumCliente.text.toString()
            val tempPass = binding.etPass.text.toString()

            // Only emptiness is checked, so text made only of spaces passes and the lookup is
            // attempted.
            if (!temNumeroCliente.isNullOrEmpty() && !tempPass.isNullOrEmpty()) {
                // When offline, the overlay and watchdog appear at once while a coroutine polls
                // the network once per second. showLicencias then starts its own overlay and
                // restarts the watchdog, replacing the timer started here.
                if (!isNetworkAvailable()) {
                    showProgressDialog()                                // Espera conexión en background
                    startOverlayWatchdog()
                    lifecycleScope.launch {
                        // The loop ends only when a Wi-Fi or cellular network shows up, or when
                        // lifecycleScope is cancelled with the activity.
                        while (!isNetworkAvailable()) delay(1000)
                        showLicencias()
                    }
                } else {
                    showLicencias()
                }
            } else {
                showSafeDialog("status_sin_campos") {
                    StatusDialog().apply { setStatusText("Falta información en uno o más campos") }
                }
                binding.btnTest.isEnabled = true
            }
        }

        // ══════════════════════════════════════════════════════════════════════
        // SPINNER DE LICENCIAS — al seleccionar, parsea el string de conexión
        // de la licencia (campo "aic_conexionstring").
        // Formato: server|port|?|user|password|databaseServidor|databaseLocal|motor|idSucu
        // ══════════════════════════════════════════════════════════════════════
        binding.spLicencias.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, selectedItemView: View?, position: Int, id: Long) {
                // The adapter holds LicenciaData, with the placeholder from showLicencias at
                // position 0. Picking the placeholder parses its template string: server becomes
                // "server", idSucu becomes "idsucursal", and the motor becomes "sqlserver" because
                // "cloud" is not "1".
                val opcionSeleccionada = parent.getItemAtPosition(position) as LicenciaData
                datosConexion = opcionSeleccionada.aic_conexionstring

                // Pinta el texto seleccionado con el color primario de la app
                (selectedItemView as? TextView)?.setTextColor(
                    ContextCompat.getColor(this@licenciaSettings, R.color.primaryColor)
                )

                if (datosConexion.isEmpty()) return

                // Fields are taken by position, and parts after index 8 are ignored. For example
                // "a|1433|x|u|p|ds|dl|1|5" gives server a, port 1433, user u, password p,
                // databaseServidor ds, databaseLocal dl, motor mysql and idSucu 5.
                val partes = datosConexion.split("|")
                server           = partes[0]
                port             = partes[1]
                // partes[2] no se usa
                user             = partes[3]
                password         = partes[4]
                databaseServidor = partes[5]
                databaseLocal    = partes[6]
                // Only the exact text "1" selects mysql. Any other value, such as "0" or "2",
                // selects sqlserver.
                selectedMotor    = if (partes[7] == "1") "mysql" else "sqlserver"
                idSucu           = partes[8]
            }

            override fun onNothingSelected(parent: AdapterView<*>) { }
        }

        // ══════════════════════════════════════════════════════════════════════
        // BOTÓN CONECTAR — con la licencia seleccionada, intenta conectarse
        // a la BD de la licencia para traer sus terminales.
        // ══════════════════════════════════════════════════════════════════════
        binding.btnConnect.setOnClickListener {
            // Disabled so repeated taps cannot start parallel lookups. loadTerminales enables it
            // again on every path.
            binding.btnConnect.isEnabled = false
            // The licence's local database name is passed as the database to search, not
            // databaseServidor.
            loadTerminales(selectedMotor, server, port, user, password, databaseLocal, idSucu)
        }

        binding.spTerminal.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                val terminal = parent.getItemAtPosition(pos) as TerminalData
                suctid = terminal.suct_id
                suctletra = terminal.suct_letra
                suctobservaciones = terminal.suct_observaciones
                suctnumero = terminal.suct_numero
            }
            override fun onNothingSelected(parent: AdapterView<*>) { }
        }

        // ══════════════════════════════════════════════════════════════════════
        // BOTÓN GUARDAR — persiste la configuración localmente y salta a la
        // siguiente pantalla. Requiere que todos los campos estén llenos.
        // ══════════════════════════════════════════════════════════════════════
        binding.btnGuardar.setOnClickListener {
            // Six fields must be non-empty. databaseServidor, idSucu and the terminal fields are
            // not checked here.
            if (server.isNotEmpty() && port.isNotEmpty() && user.isNotEmpty() &&
                password.isNotEmpty() && databaseLocal.isNotEmpty() && selectedMotor.isNotEmpty()) {

                showProgressDialog()
                startOverlayWatchdog()
                lifecycleScope.launch {
                    try {
                        // The steps run in order and any exception jumps to catch, skipping the
                        // remaining steps. For example, if getSucursales throws, the DB
                        // registration has already been saved, but the branch, client and terminal
                        // have not.
                        dataBaseManager.registerDB(server, port, user, password, databaseServidor, databaseLocal, selectedMotor)

                        // Obtiene el nombre de la sucursal desde el servidor remoto
                        val sucursales = dbExterna.getSucursales(selectedMotor, server, port, user, password, databaseLocal, idSucu, this@licenciaSettings)
                        // An empty branch list stores an empty name instead of failing.
                        val nombreSucursal = sucursales.firstOrNull()?.nombre ?: ""

                        sucursalManager.registerSucursal(idSucu, nombreSucursal)
                        clienteManager.registerCliente(binding.etNumCliente.text.toString(), binding.etPass.text.toString())
                        terminalManager.registerTerminal(suctid, suctnumero, suctletra, suctobservaciones)

                        // Cancelled before leaving so the timeout cannot show a failure dialog
                        // over a screen that is closing. finish removes this screen from the back
                        // stack.
                        cancelWatchdog()     // ← cancelar antes de navegar
                        startActivity(Intent(this@licenciaSettings, VersionSQLSERVER::class.java))
                        finish()

                    } catch (e: Exception) {
                        // Pressing OK recreates the activity, which clears everything entered so
                        // far.
                        showSafeDialog("fallo_guardar") {
                            FalloDialog().apply {
                                setStatusText("Error al guardar la configuración")
                                setOnOkClickListener { recreate() }
                            }
                        }
                    } finally { hideProgressDialog() }
                }

            } else {
                showSafeDialog("status_sin_campos") {
                    StatusDialog().apply {
                        setStatusText("Falta información en uno o más campos")
                    }
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // loadTerminales — conecta a la BD de la licencia para obtener los
    // terminales disponibles en esa sucursal.
    // ══════════════════════════════════════════════════════════════════════════
    private fun loadTerminales(motor: String, server: String, port: String, user: String, password: String, database: String, sucursalId: String) {
        // Returns before the overlay and watchdog are started, so there is nothing to hide or
        // cancel; only Connect, disabled by its click, is enabled again.
        if (sucursalId == "0") { binding.btnConnect.isEnabled = true; return }  // Sin sucursal seleccionada, no hay nada que buscar

        // The overlay goes up before the watchdog starts, because the watchdog only reacts if the
        // overlay is still visible when it fires.
        showProgressDialog()
        startOverlayWatchdog()
        lifecycleScope.launch {
            try {
                val terminales = dbExterna.getTerminal(sucursalId, motor, server, port, user, password, database, this@licenciaSettings)
                // The closed spinner shows each terminal's toString() text. The dropdown rows use
                // the standard dropdown layout set below.
                val adapter = object : ArrayAdapter<TerminalData>(this@licenciaSettings, android.R.layout.simple_spinner_item, terminales) {
                    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getView(position, convertView, parent)
                        val textView = view.findViewById<TextView>(android.R.id.text1)
                        textView.text = getItem(position)?.toString()
                        return view
                    }
                }
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spTerminal.adapter = adapter
                // The terminal picker and Guardar appear only after a successful fetch, so saving
                // is offered only once terminals have loaded.
                binding.contenedorTerminal.visibility = View.VISIBLE
                binding.btnGuardar.visibility = View.VISIBLE
                // Cancelled first so the timeout cannot fire later and replace the success dialog,
                // since showSafeDialog dismisses every other dialog.
                cancelWatchdog()  // ← cancelar antes del dialog de éxito
                showSafeDialog("exito_conexion") {
                    ExitoDialog().apply { setStatusText("ÉXITO DE CONEXIÓN") }
                }
            } catch (e: Exception) {
                cancelWatchdog()  // ← cancelar antes del dialog de fallo
                showSafeDialog("fallo_conexion") {
                    FalloDialog().apply {
                        setStatusText("NO HAY CONEXIÓN A ESA LICENCIA")
                        setOnOkClickListener { recreate() }
                    }
                }
            } finally {
                hideProgressDialog()
                // Runs on success, failure and cancellation alike, so Connect never stays disabled
                // after a fetch.
                binding.btnConnect.isEnabled = true
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // WATCHDOG
    // ══════════════════════════════════════════════════════════════════════════

    /**
     * Inicia un temporizador de seguridad que oculta el overlay y muestra un
     * diálogo de fallo si la operación en curso tarda más de [WATCHDOG_TIMEOUT].
     */
    private fun startOverlayWatchdog() {
        // Cancelling the previous job keeps a single 15-second timer, measured from the most
        // recent call.
        watchdogJob?.cancel()
        watchdogJob = lifecycleScope.launch {
            delay(WATCHDOG_TIMEOUT)
            // Si llegamos aquí sin que se haya cancelado, algo se colgó
            if (binding.loadingOverlay.visibility == View.VISIBLE) {
                hideProgressDialog()
                showSafeDialog("watchdog_timeout") {
                    FalloDialog().apply {
                        setStatusText("EL SERVIDOR NO RESPONDIÓ. INTÉNTALO NUEVAMENTE.")
                        setOnOkClickListener { recreate() }
                    }
                }
            }
        }
    }

    /** Cancela el watchdog. */
    fun cancelWatchdog() {
        // Cancelling a job that has already finished does nothing, so this is fine to call on any
        // path.
        watchdogJob?.cancel()
        watchdogJob = null
    }

    // ══════════════════════════════════════════════════════════════════════════
    // DIÁLOGOS SEGUROS
    // ══════════════════════════════════════════════════════════════════════════

    fun showSafeDialog(tag: String, factory: () -> DialogFragment) {
        // Shows nothing once the activity is finishing or destroyed, which covers the timeout or a
        // result arriving after navigation.
        if (isFinishing || isDestroyed) return
        // A dialog with the same tag already showing makes this call a no-op, so repeated failures
        // do not stack copies. The factory is not even invoked in that case.
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        // Any other open dialog is closed first, so a newer result replaces the older message.
        dismissAllDialogs()
        factory().show(supportFragmentManager, tag)
    }

    private fun dismissAllDialogs() {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is DialogFragment && fragment.isAdded)
                // Dismissing with state loss allowed avoids an IllegalStateException when this
                // runs after the activity's state has been saved.
                fragment.dismissAllowingStateLoss()
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // UTILIDADES GENERALES
    // ══════════════════════════════════════════════════════════════════════════

    private fun showProgressDialog() {
        // The watchdog reads the visibility of this same loadingOverlay view to decide whether an
        // operation is still pending.
        com.example.versatilcomandera.helpers.LoadingHelper.showLoading(
            this, binding.loadingOverlay, binding.ivLoadingLogo
        )
    }

    fun hideProgressDialog() {
        com.example.versatilcomandera.helpers.LoadingHelper.hideLoading(
            this, binding.loadingOverlay, binding.ivLoadingLogo
        )
    }

    fun showLicencias() {
        // The placeholder with id 0 always sits first. Its template string is what the licence
        // listener parses when it is selected.
        var temLicenData = LicenciaData(0, "SELECCIONA UNA LICENCIA", "server|port|engine|user|password|databaseserver|databaselocal|cloud|idsucursal")
        var licencias = mutableListOf(temLicenData)

        // Input that is not a number is sent as client 0. For example "12a" becomes 0.
        var temNumeroCliente = binding.etNumCliente.text.toString().toIntOrNull() ?: 0
        var tempPass = binding.etPass.text.toString()

        showProgressDialog()
        startOverlayWatchdog()
        lifecycleScope.launch {
            try {
                val licen = dbExterna.getLicencias(temNumeroCliente, tempPass)
                // With no licences the spinner and containers are left as they were, and only an
                // informational dialog is shown.
                if (licen.isEmpty()) {
                    cancelWatchdog()
                    showSafeDialog("status_sin_licencias") {
                        StatusDialog().apply { setStatusText("No hay licencias.") }
                    }
                } else {
                    // Results are appended after the placeholder, so real licences start at
                    // position 1.
                    licencias.addAll(licen)
                    val adapter = object : ArrayAdapter<LicenciaData>(this@licenciaSettings, android.R.layout.simple_spinner_item, licencias) {
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                            val view = super.getView(position, convertView, parent)
                            val textView = view.findViewById<TextView>(android.R.id.text1)
                            // The closed spinner shows the licence name, while the dropdown rows
                            // use the default item text.
                            textView.text = getItem(position)?.aic_conexionname
                            return view
                        }
                    }
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Cancelled before the views change, so the timeout cannot close the overlay
                    // and show a failure after data has arrived.
                    cancelWatchdog()
                    binding.contenedorLicencia.visibility = View.VISIBLE
                    binding.contenedorValidarConexion.visibility = View.VISIBLE
                    binding.spLicencias.adapter = adapter
                    binding.btnConnect.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                cancelWatchdog()
                showSafeDialog("fallo_licencias") {
                    FalloDialog().apply {
                        setStatusText("Error al obtener licencias")
                        setOnOkClickListener { recreate() }
                    }
                }
            } finally {
                hideProgressDialog()
                // Re-enabled on every path, including when no licences are found or the fetch
                // fails.
                binding.btnTest.isEnabled = true
            }
        }
    }

    /**
     * Only an active network with Wi-Fi or cellular transport counts. Ethernet, or no active
     * network at all, returns false, and the network is not checked for working internet access.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork ?: return false
        val cap = cm.getNetworkCapabilities(net) ?: return false
        return cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
