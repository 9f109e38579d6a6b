/*
 * Runs the login screen of the app. On creation it clears the stored permissions of any previously
 * saved user, fills the terminal, licence and version labels from locally stored data, and fetches
 * the licence expiry date from the external database in a coroutine. The login button disables
 * itself, waits up to 15 seconds for Wi-Fi or cellular, runs one password query and passes the
 * rows to handleLoginResult. handleLoginResult either saves the user and opens MainMesero, or
 * shows a failure dialog. The "MyPrefs" SharedPreferences hold the state other screens share:
 * userId, nombreUser, terminalNumero and sucuNumero.
 */
package com.example.versatilcomandera

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import com.example.versatilcomandera.data.EmpleadoData
import com.example.versatilcomandera.databinding.ActivityLoginBinding
import com.example.versatilcomandera.db.ClienteManager
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.DataBaseManager
import com.example.versatilcomandera.db.SucursalManager
import com.example.versatilcomandera.db.TerminalManager
import com.example.versatilcomandera.db.TipoUsuarioManager
import com.example.versatilcomandera.db.VersionAppManager
import com.example.versatilcomandera.modal.FalloDialog
import com.example.versatilcomandera.modal.PinPadDialog
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch

class Login : BaseActivity() {
    private var VERDATABASE=""
    /**
     * letra, nu and descripcion are copied from the stored terminal row and used to build the
     * terminal label.
     */
    private var letra = ""
    private var descripcion = ""
    private var tU = ""
    private var VER : String? = null

    // Gestores
    private lateinit var dbHelper: DBHelper
    private lateinit var tipoUsuarioManager: TipoUsuarioManager
    private lateinit var versionAppManager: VersionAppManager
    private lateinit var terminalManager: TerminalManager
    private lateinit var clienteManager: ClienteManager
    private lateinit var sucursalManager: SucursalManager
    private lateinit var dataBaseManager: DataBaseManager

    // Conexión externa
    lateinit var dbExterna: DBExterna

    /**
     * Terminal number, also saved to "MyPrefs" as "terminalNumero".
     */
    private var nu=0

    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

            // Limpiar permisos del usuario previo (si lo hubiera) antes de loguear a uno nuevo
            val prevUserId = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("userId", -1)
            // -1 is the getInt default and means no user has been saved yet.
            if (prevUserId != -1) {
                com.example.versatilcomandera.auth.PermissionStore(this).clear(prevUserId)
            }

            supportActionBar?.hide()
            configureSystemBars()

        dbHelper = DBHelper(this)
        tipoUsuarioManager = TipoUsuarioManager(dbHelper)
        dbExterna = DBExterna(this)
        versionAppManager = VersionAppManager(dbHelper)
        clienteManager = ClienteManager(dbHelper)
        sucursalManager = SucursalManager(dbHelper)
        dataBaseManager = DataBaseManager(dbHelper)
        terminalManager = TerminalManager(dbHelper)

        // When no terminal row is stored, the terminal label keeps its layout text and
        // "terminalNumero" is not written.
        val terminalData = terminalManager.getStoredTerminalData()

        if (terminalData != null) {
            letra = terminalData.suct_letra
            nu = terminalData.suct_numero
            descripcion = terminalData.suct_observaciones

            // With nu 3 and letra "A", an empty descripcion gives "TERMINAL 3A", while descripcion
            // "Barra" gives "TERMINAL 3A | Barra".
            if(descripcion=="") {
                binding.tvTerminal.text = "TERMINAL " + nu + letra
            }
            else {
                binding.tvTerminal.text = "TERMINAL " + nu + letra + " | " + descripcion
            }
            val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putInt("terminalNumero", nu).apply()
        }

        val clienteDatos = clienteManager.getStoredClienteData()
        val sucursal = sucursalManager.getStoredSUCData()

        // The licence lookup needs both the client number and the branch id, so it is skipped
        // unless both rows are stored.
        if (clienteDatos != null && sucursal != null) {
            lifecycleScope.launch {
                try {
                    showProgressDialog()
                    val numcl = clienteDatos.numCliente
                    val su = sucursal.id

                    val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    // The branch id is saved before the remote query, so it is stored even when
                    // that query throws.
                    sharedPreferences.edit().putInt("sucuNumero", su).apply()

                    // Only the first returned row's acrv_vigencia is shown, formatted as
                    // dd-MM-yyyy; an empty result only logs, and any exception leaves the label
                    // unchanged.
                    val vigen = dbExterna.getVigenciaOnly(numcl, su)
                    if (vigen.isNotEmpty()) {
                        val primerElemento = vigen[0]
                        val fechaOriginal = primerElemento.acrv_vigencia
                        val formatoDeseado = SimpleDateFormat("dd-MM-yyyy")
                        val fechaFormateada = formatoDeseado.format(fechaOriginal)
                        binding.tvVigencia.text = "LICENCIA VIGENTE HASTA $fechaFormateada"
                    } else {
                        Log.e("fecha", "fecha vacía")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    hideProgressDialog()
                }
            }
        }

        val verData = versionAppManager.getStoredVersion1Data()
        if (verData != null) {
            val version = verData.version
            binding.tvVersion.text = "VERSIÓN " + version
        }

        // Flow: check the network, reject an empty password, query once, then hand the rows to
        // handleLoginResult; every exit path hides the loading overlay and re-enables the button.
        binding.btnLogin.setOnClickListener {
            // 1) Evitar doble tap
            binding.btnLogin.isEnabled = false

            // 2) Leer password en el hilo UI y despachar coroutine con lifecycleScope
            val pass = binding.etPassWord.text.toString()

            lifecycleScope.launch {
                // Mostrar loading
                showProgressDialog()
                try {
                    // Si NO hay red activa, esperar hasta 15s antes de decidir
                    val networkOk = isNetworkAvailable() || waitForNetworkOrTimeout(timeoutMs = 15000L)
                    if (!networkOk) {
                        hideProgressDialog()
                        // The dialog's OK button re-runs this whole handler by simulating a click
                        // on the login button.
                        showNoNetworkDialog { binding.btnLogin.performClick() }
                        binding.btnLogin.isEnabled = true
                        return@launch
                    }

                    // Validación local mínima
                    if (pass.isEmpty()) {
                        hideProgressDialog()
                        binding.btnLogin.isEnabled = true
                        return@launch
                    }

                    try {
                        // Una sola consulta rápida de autenticación
                        val usersFast = dbExterna.getEmpleadosActivosConPasswordRapido(pass, this@Login)

                        // Manejo de resultado (UI y navegación)
                        handleLoginResult(usersFast)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed query shows the same failure dialog as no match.
                        handleLoginResult(emptyList())
                    } finally {
                        // Runs even after handleLoginResult has started MainMesero and called
                        // finish.
                        hideProgressDialog()
                        binding.btnLogin.isEnabled = true
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    hideProgressDialog()
                    binding.btnLogin.isEnabled = true
                }
        }
    }

        // Touching the password field opens the pin pad in place of the soft keyboard.
        binding.etPassWord.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) PinPadDialog().show(supportFragmentManager, "PinPadDialog")
            // Returning true consumes every touch, so the field does not take its default touch
            // handling and the soft keyboard does not open.
            true
        }

        binding.btnSetting.setOnClickListener {
            val intent = Intent(this, MenuConfiguracion::class.java)
            startActivity(intent)
        }
    }

    // Helpers
     fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val n = cm.activeNetwork ?: return false
        val cap = cm.getNetworkCapabilities(n) ?: return false
        return cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
    /**
     * Checks at once and then every pollMs until timeoutMs of wall-clock time has passed; the
     * defaults allow about 15 checks.
     */
    private suspend fun waitForNetworkOrTimeout(timeoutMs: Long = 15000L, pollMs: Long = 1000L): Boolean {
        val start = System.currentTimeMillis()
        while (System.currentTimeMillis() - start < timeoutMs) {
            if (isNetworkAvailable()) return true
            kotlinx.coroutines.delay(pollMs)
        }
        return false
    }

     /**
      * OK first dismisses the dialog, then calls onRetry.
      */
     fun showNoNetworkDialog(onRetry: () -> Unit) {
        val dialog = FalloDialog()
        dialog.setStatusText("NO HAY CONEXIÓN AL SERVIDOR")
        dialog.setOnOkClickListener {
            dialog.dismiss()
            onRetry()
        }
        dialog.show(supportFragmentManager, "no_network_dialog")
    }
    // Métodos mostrar/ocultar loading (para formato uniforme)
    fun showProgressDialog() {
        com.example.versatilcomandera.helpers.LoadingHelper.showLoading(
            this, binding.loadingOverlay, binding.ivLoadingLogo
        )
    }

    fun hideProgressDialog() {
        com.example.versatilcomandera.helpers.LoadingHelper.hideLoading(
            this, binding.loadingOverlay, binding.ivLoadingLogo
        )
    }

    // Helper de barras del sistema
    private fun configureSystemBars() {
        com.example.versatilcomandera.helpers.SystemBarsHelper.applyWhiteSystemBars(window)
    }

/**
 * An empty list covers both "no matching employee" and a failed query, since the caller passes
 * emptyList() when the query throws.
 */
fun handleLoginResult(usersFast: List<EmpleadoData>) {


    if (usersFast.isNotEmpty()) {
        val newUserId = usersFast[0].id
        val nombreUser = usersFast[0].nombre
        Log.e("userExito", "user " + newUserId)

        val prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        val prevUserId = prefs.getInt("userId", -1)
        // Permissions are cleared only when a different user logs in.
        if (prevUserId != -1 && prevUserId != newUserId) {
            com.example.versatilcomandera.auth.PermissionStore(this).clear(prevUserId)
        }
        // Overwrites the saved user id and name that later screens read from "MyPrefs".
        prefs.edit().putInt("userId", newUserId).putString("nombreUser", nombreUser).apply()

        // Navegar
        val intent = Intent(this, MainMesero::class.java)
        startActivity(intent)
        // Finishing removes the login screen from the back stack, so Back from MainMesero does not
        // return here.
        finish()
    } else {
        val dialog = FalloDialog()
        // The failure dialog only dismisses; the password field is not cleared, so the user can
        // retry.
        dialog.setStatusText("USUARIO NO ENCONTRADO O SIN CONEXIÓN AL SERVIDOR")
        dialog.setOnOkClickListener {
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "login_failed")
        Log.e("userFallo", "User vacío")
    }
}

    }
