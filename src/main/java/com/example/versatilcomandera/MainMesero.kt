/*
 * Runs the waiter's main screen: a grid of open accounts, an area picker, and an end-side drawer
 * that shows one account's itemised detail and totals. Start-up either restores the lists from the
 * saved bundle or, on a first launch, loads permissions, environment flags, areas and then
 * accounts, because each later query reads the permissions or areas set by an earlier step. A card
 * tap first checks on a background dispatcher whether the account was already charged and reloads
 * the grid if so; otherwise it goes straight to the action, or first through a supervisor
 * authorisation dialog when the permission is missing. The area, failure and authorisation dialogs
 * and the drawer are counted in activeOverlays, which keeps the inactivity timer stopped until the
 * count returns to zero.
 */
package com.example.versatilcomandera

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.adapter.CuentaDetalleAdapter
import com.example.versatilcomandera.adapter.MesasAdapter
import com.example.versatilcomandera.auth.PermissionManager
import com.example.versatilcomandera.auth.RestPerm
import com.example.versatilcomandera.auth.pedirAutorizacionPermiso
import com.example.versatilcomandera.data.AreaActivaData
import com.example.versatilcomandera.data.AreaData
import com.example.versatilcomandera.data.CuentaDetalleData
import com.example.versatilcomandera.data.CuentaPorMeseroData
import com.example.versatilcomandera.databinding.ActivityMainMeseroBinding
import com.example.versatilcomandera.db.DBExterna
import com.example.versatilcomandera.helpers.LoadingHelper
import com.example.versatilcomandera.helpers.SessionTimeoutHelper
import com.example.versatilcomandera.helpers.SystemBarsHelper
import com.example.versatilcomandera.modal.AreasDialog
import com.example.versatilcomandera.modal.FalloDialog
import com.google.android.material.navigation.NavigationView
import com.nordanix.versatilcomandera.clases.MonedaManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the listener for the area dialog and for the three click callbacks of MesasAdapter;
 * every adapter built in this class is wired to this same instance for all three.
 */
class MainMesero : BaseActivity(),
    AreasDialog.OnAreaSelectedListener,MesasAdapter.OnItemClickListener,
    MesasAdapter.OnMesaClickListener,MesasAdapter.OnModificarClickListener {
    /**
     * Created and started in onCreate. It is stopped on onPause and on logout, and onResume
     * restarts it only when no overlay is open.
     */
    private lateinit var sessionTimeoutHelper: SessionTimeoutHelper
    /**
     * Used directly for the account, area and flag queries, and also captured by the lambda that
     * gives MonedaManager its database connection.
     */
    lateinit var dbExterna: DBExterna
    /**
     * Filled by setForUser on a first launch or by attach on a restore. Its has() checks on
     * VER_TODAS, VER_DETALLE, INGRESAR_CUENTA and MODIFICAR_CUENTA decide both the query filters
     * and whether an authorisation dialog appears first.
     */
    lateinit var perms: PermissionManager
    // Its JVM getter gets another name so it doesn't override the framework's Context.getUserId().
    @get:JvmName("getIdMesero")
    var userId:Int = -1
    private var nombreUser:String = ""
   /**
    * Active areas: they feed the area dialog and the first area label. An empty list makes the
    * area button show a failure dialog instead.
    */
   var areas: List<AreaActivaData> = emptyList()
    /**
     * Areas for this waiter, or for everyone with VER_TODAS. Only the first entry's cue_idarearest
     * is used, as the area argument of the initial account load.
     */
    private var areasDif: List<AreaData> = emptyList()
    /**
     * Accounts currently shown in the grid. Each reload replaces the whole list, and the list is
     * saved to and restored from the bundle.
     */
    private var mesa: List<CuentaPorMeseroData> = emptyList()
    private var datosUsuario:String = ""
    /**
     * Area label text kept for the bundle. It is set at first start from the first active area and
     * restored on recreation.
     */
    private var txtAreaContent:String = ""
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerText: TextView
    private lateinit var mesasAdapter: MesasAdapter
    private lateinit var binding : ActivityMainMeseroBinding
    /**
     * Registered in onCreate because an activity-result launcher has to be registered before the
     * activity is started. Pedido screens launched through it trigger an account reload when they
     * return RESULT_OK.
     */
    private lateinit var pedidoLauncher: ActivityResultLauncher<Intent>
    // Variables para mantener el estado del Drawer
    private var isDrawerOpen = false
    // Variables importantes para la lógica del Drawer
    private var detallesCuenta: List<CuentaDetalleData> = emptyList()
    /**
     * Reference of the account shown in the drawer header; saved so a restored drawer gets the
     * same header.
     */
    private var cueReferencia: String = ""
    /**
     * Number of open dialogs and drawers. The session timer may run only while this is zero.
     * openOverlay and closeOverlay are its only writers, and closeOverlay never takes it below
     * zero.
     */
    private var activeOverlays = 0
    private lateinit var monedaManager: MonedaManager
    /**
     * Rate that divides the MXN total to get USD. It stays 1.0 until the start-up read finishes,
     * and also after a failed read; in both cases the USD figure equals the MXN figure.
     */
    private var tipoCambioActual: Double = 1.0
    /**
     * Set before the drawer opens so that onDrawerOpened can redraw the totals; cleared when the
     * drawer closes.
     */
    private var cuentaActualEnDrawer: CuentaPorMeseroData? = null
    /**
     * These three flags are copied from preferences each time the drawer is filled, so that the
     * redraw in onDrawerOpened uses the same values as the first draw.
     */
    private var mostrarPrecioEnDrawer: Boolean = false
    private var mostrarTotalM1EnDrawer: Boolean = false
    private var mostrarTotalM2EnDrawer: Boolean = false
    companion object {
        /**
         * Fragment-result key that any fragment can send to make this screen reload its accounts.
         */
        const val REFRESH_MESAS = "refresh_mesas"
    }
    /**
     * Sets up the window, the listeners and the helpers before any data loads. dbExterna and perms
     * exist before either load path uses them. The bundle check at the end chooses between
     * restoring the saved lists and a first database load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainMeseroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Inicializar el helper con el tiempo de sesión (10 minutos)
        sessionTimeoutHelper = SessionTimeoutHelper(this, 600000L)
        sessionTimeoutHelper.startSessionTimer()
        // Inicializar el launcher para el modal de pedido
        pedidoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // A pedido screen that returns RESULT_OK causes a full account reload. Any other
                // result code leaves the grid as it is.
                lifecycleScope.launch {
                    CargarMesasInicialCoroutine(this@MainMesero).invoke()
                }
            }
        }
        // Usar la constante para el request key
        supportFragmentManager.setFragmentResultListener(REFRESH_MESAS, this) { _, _ ->
            lifecycleScope.launch {
                CargarMesasInicialCoroutine(this@MainMesero).invoke()
            }
        }
        // Hides the action bar and applies the white system bars before any dialog can appear.
        supportActionBar?.hide()
        setImmersiveMode()
        // Registrar listeners SOLO para cerrar overlays y reaplicar modo inmersivo.
        supportFragmentManager.setFragmentResultListener(
            "area_selection_request",
            this
        ) { _, _ ->
            setImmersiveMode()
        }
        // Like the listener just above, these three only reapply the bars when a result arrives.
        // The overlay count itself is lowered by the observer that setFragmentResultInDialog
        // attaches, and that observer is also what sends these results.
        supportFragmentManager.setFragmentResultListener(
            "abrir_mesa_request",
            this
        ) { _, _ ->
            setImmersiveMode()
        }
        supportFragmentManager.setFragmentResultListener(
            "modificar_mesa_request",
            this
        ) { _, _ ->
            setImmersiveMode()
        }
        supportFragmentManager.setFragmentResultListener(
            "fallo_request",
            this
        ) { _, _ ->
            setImmersiveMode()
        }
        // Created before MonedaManager captures it in a lambda and before the restore or
        // first-load path runs queries on it.
        dbExterna = DBExterna(this@MainMesero)
        perms = PermissionManager(this)
        drawerLayout = binding.drawerLayout
        drawerText = binding.drawerText
        // Only the open and close events matter here. The close event balances the openOverlay
        // call made when the drawer was filled.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) { /* no-op */ }
            override fun onDrawerOpened(drawerView: View) {
                val navigationView = findViewById<NavigationView>(R.id.navigation_view)
                // RV dentro del Drawer
                val rvDetalles = navigationView.findViewById<RecyclerView>(R.id.recyclerViewDrawerDetalles)
                // Nothing is redrawn when cuentaActualEnDrawer is null. restoreFromBundle leaves
                // it null when it reopens the drawer.
                cuentaActualEnDrawer?.let { cuentaData ->
                    // usamos post para asegurarnos de que las vistas del drawer ya están attach
                    navigationView.post {
                        calcularYMostrarTotales(
                            cuentaData,
                            mostrarPrecioEnDrawer,
                            mostrarTotalM1EnDrawer,
                            mostrarTotalM2EnDrawer
                        )
                        // Hacer scroll al inicio después de establecer el adapter
                        if (detallesCuenta.isNotEmpty()) {
                            rvDetalles.smoothScrollToPosition(0)
                        }
                    }
                }
            }
            // Lowers the overlay count, which can restart the session timer. It also clears the
            // totals so the next account starts from zeros.
            override fun onDrawerClosed(drawerView: View) {
                closeOverlay()
                isDrawerOpen = false
                // Resetear Drawer cuando se cierra
                val navigationView = findViewById<NavigationView>(R.id.navigation_view)
                resetearDrawer(navigationView)
                // limpiar referencia opcional
                cuentaActualEnDrawer = null
            }
            override fun onDrawerStateChanged(newState: Int) {}
        })
        // The grid's column count comes from an integer resource, so it can differ per screen
        // configuration.
        binding.recyclerView.layoutManager = GridLayoutManager(
            this@MainMesero,
            this@MainMesero.resources.getInteger(R.integer.main_mesas_grid_span_count)
        )
        // Inicializar MonedaManager
        monedaManager = MonedaManager { dbExterna.connectToDatabase() }
        // Obtener tipo de cambio inicial
        lifecycleScope.launch {
            try {
                val idMonedaDos = monedaManager.leerMonedaDosId()
                val monedas = monedaManager.leerMonedas(idMonedaDos)
                val monedaDos = monedas.firstOrNull()

                // A parseable monTipoCambio such as "17.25" becomes 17.25. A null currency, a null
                // field or unparseable text falls back to 1.0.
                tipoCambioActual = monedaDos?.monTipoCambio?.toDoubleOrNull() ?: 1.0

                Log.d("MainMesero", "Tipo de cambio inicializado: $tipoCambioActual")
            } catch (e: Exception) {
                Log.e("MainMesero", "Error al obtener tipo de cambio", e)
                tipoCambioActual = 1.0 // Valor por defecto en caso de error
            }
        }
        // Opening a new account runs through AbrirMesaCheckCoroutine inside the activity's
        // lifecycle scope.
        binding.btnAbrir.setOnClickListener {
            lifecycleScope.launch {
                AbrirMesaCheckCoroutine(this@MainMesero).invoke()
            }
        }

        binding.buttonSelectArea.setOnClickListener {
            if (areas.isNotEmpty()) {
                val dialog = AreasDialog.newInstance(areas)
                dialog.setFragmentResultInDialog("area_selection_request")
                // Counted as an overlay; the close observer set just above calls closeOverlay.
                openOverlay()
                dialog.show(supportFragmentManager, "area_selection")
                // show() only commits a fragment transaction, so dialog may still be null here;
                // the safe call then skips this step, and the removal observer reapplies the bars
                // later.
                dialog.dialog?.window.applyImmersiveToDialog()
            } else {
                // Mostrar Dialog personalizado
                val failDialog = FalloDialog().apply {
                    setStatusText("No hay áreas asignadas")
                }
                failDialog.setFragmentResultInDialog("fallo_request")
                openOverlay()
                failDialog.show(supportFragmentManager, "fallo_dialog")
                failDialog.dialog?.window.applyImmersiveToDialog()

            }
        }

        binding.btnSalir.setOnClickListener {
            val prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE)
            // Clears all of MyPrefs, including userId and the stored amb_ flags, so the next login
            // loads them again.
            prefs.edit().clear().apply()
            sessionTimeoutHelper.stopSessionTimer() // Asegurar que el timer se detenga
            val intent = Intent(this, Login::class.java)
            // NEW_TASK together with CLEAR_TASK makes Login the only screen in the task, so Back
            // cannot return here after logout.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
        // Verificar si el SO proporcionó datos guardados (Rotación o restauración de memoria)
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState)
        } else {
            inicializarDatosPrimerArranque()
        }
    }
    /**
     * Reapplies the white system bars to the activity window. It runs on focus regain and when a
     * counted dialog is removed.
     */
    private fun setImmersiveMode() {
        SystemBarsHelper.applyWhiteSystemBars(this.window)
    }
    // Extensión simple para aplicar a cualquier Dialog
    fun Window?.applyImmersiveToDialog() {
        SystemBarsHelper.applyWhiteSystemBars(this)
    }
    // 🔔 Devolver resultado al cerrar el Dialog
    // Heard on the fragment's end: its dialog doesn't exist before show(), and dismiss() drops the
    // dialog's own dismiss listener.
    fun DialogFragment.setFragmentResultInDialog(requestKey: String) {
        // Reacts only to ON_DESTROY while isRemoving is true. A dialog destroyed during activity
        // recreation therefore neither sends the result nor lowers the count. For a real dismissal
        // the steps run in this order: send the result, reapply the bars, then release the
        // overlay.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event != Lifecycle.Event.ON_DESTROY || !isRemoving) return@LifecycleEventObserver
            // Enviar "resultado" para que la Activity restaure flags inmersivos
            supportFragmentManager.setFragmentResult(requestKey, Bundle.EMPTY)
            // también restauramos localmente (doble seguridad)
            setImmersiveMode()
            closeOverlay()
        })
    }
    // -------------------------
    // Helpers para contar overlays
    // -------------------------
    fun openOverlay() {
        if (activeOverlays == 0) {
            sessionTimeoutHelper.stopSessionTimer()
        }
        activeOverlays++
    }
    /**
     * The timer restarts only on the step from 1 to 0. A call while the count is already 0 changes
     * nothing, so an extra close cannot make the count negative.
     */
    private fun closeOverlay() {
        if (activeOverlays > 0) {
            activeOverlays--
            if (activeOverlays == 0) {
                sessionTimeoutHelper.startSessionTimer()
            }
        }
    }
    /**
     * Reapplies the bars each time the window regains focus, for example after another window
     * covered it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            setImmersiveMode()
        }
    }
    override fun onUserInteraction() {
        super.onUserInteraction()
        // A touch on the open drawer must not start the timer that the overlay holds.
        if (activeOverlays == 0) sessionTimeoutHelper.userInteracted()
    }
    override fun onPause() {
        super.onPause()
        sessionTimeoutHelper.stopSessionTimer()
    }
    /**
     * Returning to the screen with the drawer or a dialog still open leaves the timer stopped
     * until that overlay closes.
     */
    override fun onResume() {
        super.onResume()
        // Solo arranca el timer si no hay overlays abiertos
        if (activeOverlays == 0) {
            sessionTimeoutHelper.startSessionTimer()
        }
    }
    /**
     * Reads back the keys written by onSaveInstanceState, so the two key lists must stay in step.
     * Permissions are reattached to the user instead of read again, and preferences are not
     * reread. The grid gets an adapter only when the saved list is not empty.
     */
    private fun restoreFromBundle(state: Bundle) {
        userId = state.getInt("userId")
        perms.attach(userId)
        nombreUser = state.getString("nombreUser", "")
        // Recuperar listas usando getParcelableArrayList
        areas = state.getParcelableArrayList<AreaActivaData>("areas") ?: emptyList()
        mesa = state.getParcelableArrayList<CuentaPorMeseroData>("mesa") ?: emptyList()
        detallesCuenta = state.getParcelableArrayList<CuentaDetalleData>("detallesCuenta") ?: emptyList()

        cueReferencia = state.getString("cueReferencia", "")
        isDrawerOpen = state.getBoolean("isDrawerOpen", false)
        txtAreaContent = state.getString("txtAreaContent", "")
        // --- UI SETUP ---
        datosUsuario = "MESERO | ${userId}, ${nombreUser}"
        binding.idUser.text = datosUsuario
        binding.txtArea.text = txtAreaContent // Usamos el valor restaurado

        if (mesa.isNotEmpty()) {
            mesasAdapter = MesasAdapter(mesa)
            binding.recyclerView.adapter = mesasAdapter
            mesasAdapter.setOnItemClickListener(this)
            mesasAdapter.setOnMesaClickListener(this)
            mesasAdapter.setOnModificarClickListener(this)
        }
        // Rebuilds the drawer list and its column titles only if the drawer was open and had rows.
        // It counts the drawer as an overlay so that onDrawerClosed can balance the count later.
        if (detallesCuenta.isNotEmpty() && isDrawerOpen) {
            val rvDetalles = findViewById<RecyclerView>(R.id.recyclerViewDrawerDetalles)
            rvDetalles.layoutManager = LinearLayoutManager(this)
            rvDetalles.adapter = CuentaDetalleAdapter(detallesCuenta)

            val tvCantidadTitulo = findViewById<TextView>(R.id.tvCantidadTitulo)
            // The comparison is on text, so a quantity of "0.00" still counts as visible.
            val hayCantidadVisible = detallesCuenta.any { it.cued_cantidad != "0" }
            tvCantidadTitulo.visibility = if (hayCantidadVisible) View.VISIBLE else View.GONE

            val tvDescripcionTitulo = findViewById<TextView>(R.id.tvDescripcionTitulo)
            tvDescripcionTitulo.visibility = if (detallesCuenta.isNotEmpty()) View.VISIBLE else View.GONE

            drawerText.text = cueReferencia
            openOverlay()
            drawerLayout.openDrawer(GravityCompat.END)
        }
    }
    /**
     * Reads the session from MyPrefs: userId falls back to -1 and the branch number to 1. The
     * coroutine keeps a strict order. Permissions come first, because the button state, LeerAreas
     * and cargarMesasInicial all check VER_TODAS or INGRESAR_CUENTA. areasDif must be loaded
     * before cargarMesasInicial, which reads its first entry.
     */
    private fun inicializarDatosPrimerArranque() {
        val prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        userId = prefs.getInt("userId", -1)
        nombreUser = prefs.getString("nombreUser", "") ?: ""
        val idSucursal = prefs.getInt("sucuNumero", 1)

        datosUsuario = "MESERO | ${userId}, ${nombreUser}"
        binding.idUser.text = datosUsuario

        lifecycleScope.launch {
            try {
                showProgressDialog()
                // The permission read runs on the IO dispatcher. setForUser has to finish before
                // the first has() call below.
                val allPerms = withContext(Dispatchers.IO) { inicializarDatosPrimerArranqueAllPerms() }
                perms.setForUser(userId, allPerms)

                cargarYGuardarBanderasAmbiente(idSucursal, prefs)
                // A user without INGRESAR_CUENTA gets a disabled Abrir button; no authorisation
                // prompt is offered for it.
                binding.btnAbrir.isEnabled = perms.has(RestPerm.INGRESAR_CUENTA)

                // Both area reads can wait without limit for a Wi-Fi or cellular network, and the
                // loading overlay stays visible during the wait.
                areas = LeerAreasActivas(this@MainMesero)
                areasDif = LeerAreas(userId, this@MainMesero)

                cargarMesasInicial()

                // Labels the screen with the first active area, or blanks it when there is none,
                // and keeps a copy for the bundle.
                binding.txtArea.text = areas.firstOrNull()?.are_nombre ?: ""
                txtAreaContent = binding.txtArea.text.toString()
            } finally {
                hideProgressDialog()
            }
        }
    }
    /**
     * Copies each environment flag into MyPrefs under its amb_ name. abrirDrawerDetalleCuenta
     * later reads three of these booleans. The catch keeps a failed read from stopping the rest of
     * start-up.
     */
    private suspend fun cargarYGuardarBanderasAmbiente(
        idSucursal: Int,
        preferences: SharedPreferences
    ) {
        try {
            val flags = dbExterna.leerTodasBanderasAmbiente(idSucursal)
            preferences.edit().apply {
                putInt("amb_consecutivo", flags.amb_consecutivo)
                putInt("amb_idsucursal", flags.amb_idsucursal)
                putInt("amb_idarticuloservicio", flags.amb_idarticuloservicio)
                putInt("amb_idarticuloenvios", flags.amb_idarticuloenvios)
                putInt("amb_idarticulocargos", flags.amb_idarticulocargos)
                putInt("amb_idarticuloconsumo", flags.amb_idarticuloconsumo)
                putBoolean("amb_comanderomostrarprecio", flags.amb_comanderomostrarprecio)
                putBoolean("amb_comanderomostrartotalm1", flags.amb_comanderomostrartotalm1)
                putBoolean("amb_comanderomostrartotalm2", flags.amb_comanderomostrartotalm2)
                putBoolean("amb_comanderocantar", flags.amb_comanderocantar)
                // Agrega aquí cualquier otra bandera que necesites
                putBoolean("amb_servercantar", flags.amb_servercantar)
                // apply() writes asynchronously, but the in-memory preferences already hold the
                // new values when the next read happens.
                apply()
            }
        } catch (e: Exception) {
            // Start-up goes on without the flags: prices and totals stay hidden.
            e.printStackTrace()
        }
    }
    /**
     * Builds a new adapter on every call and wires this activity as all three click listeners. It
     * is used on first start and after an account turns out to be already charged.
     */
    suspend fun cargarMesasInicial() {
        // With VER_TODAS the query gets zeros for all three arguments. Otherwise it gets this
        // user's id and the first area's cue_idarearest, or 0 when areasDif is empty.
        mesa = if (perms.has(RestPerm.VER_TODAS)) {
            dbExterna.getLeerCuentasPorMesero(0, 0, 0, this@MainMesero)
        } else {
            dbExterna.getLeerCuentasPorMesero(userId, areasDif.firstOrNull()?.cue_idarearest ?: 0, 0, this@MainMesero)
        }

        mesasAdapter = MesasAdapter(mesa)
        binding.recyclerView.adapter = mesasAdapter
        mesasAdapter.setOnItemClickListener(this)
        mesasAdapter.setOnMesaClickListener(this)
        mesasAdapter.setOnModificarClickListener(this)
    }
    /**
     * Magnifier tap. If the account is already charged, the grid reloads instead. Otherwise, with
     * VER_DETALLE the drawer opens directly; without it a supervisor dialog is shown first,
     * counted as an overlay, and released by the observer attached to that dialog. The finally
     * block also runs on the authorisation path, after the dialog has been shown.
     */
    override fun onLupaClick(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
            showProgressDialog()
            try {
                // Consulta fuera del main thread
                val esCobrada = withContext(Dispatchers.IO) {
                    VerificarCuentaCobradaLupaCoroutine(this@MainMesero, mesa)()
                }

                if (esCobrada) {
                    mostrarDialogCuentaCobrada(mesa)
                } else {
                    if (!perms.has(RestPerm.VER_DETALLE)) {
                        // Ocultar antes del diálogo de supervisor
                        hideProgressDialog()

                        openOverlay()
                        pedirAutorizacionPermiso(
                            RestPerm.VER_DETALLE,
                            "Autorización requerida",
                            "Se requiere autorización de un supervisor para ver el detalle de la cuenta."
                        ) {
                            // This action runs from the authorisation dialog's callback.
                            AbrirDrawerDetalleCuentaAction(this@MainMesero, mesa)()
                        }.setFragmentResultInDialog("autorizar_permiso_request")
                    } else {
                        abrirDrawerDetalleCuenta(mesa)
                    }
                }
            } finally {
                hideProgressDialog()
            }
        }
    }
    /**
     * Card tap. It follows the same check as the magnifier: if the account is already charged, the
     * grid reloads; otherwise INGRESAR_CUENTA decides between ingresarAPedido and the supervisor
     * dialog.
     */
    override fun onMesaClick(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
            showProgressDialog()
            try {
                // Consulta fuera del main thread
                val esCobrada = withContext(Dispatchers.IO) {
                    VerificarCuentaCobradaMesaCoroutine(this@MainMesero, mesa)()
                }

                if (esCobrada) {
                    mostrarDialogCuentaCobrada(mesa)
                } else {
                    if (!perms.has(RestPerm.INGRESAR_CUENTA)) {
                        // Ocultar antes del diálogo de supervisor
                        hideProgressDialog()

                        openOverlay()
                        pedirAutorizacionPermiso(
                            RestPerm.INGRESAR_CUENTA,
                            "Autorización requerida",
                            "Se requiere autorización de un supervisor para ingresar a la mesa."
                        ) {
                            IngresarAPedidoAction(this@MainMesero, mesa)()
                        }.setFragmentResultInDialog("autorizar_permiso_request")
                    } else {
                        ingresarAPedido(mesa)
                    }
                }
            } finally {
                hideProgressDialog()
            }
        }
    }
    /**
     * Shows a toast and reloads the whole grid in a separate coroutine that has its own loader.
     */
    private fun mostrarDialogCuentaCobrada(mesa: CuentaPorMeseroData) {
        Toast.makeText(this@MainMesero, "ACTUALIZANDO CUENTAS SIN COBRAR", Toast.LENGTH_SHORT).show()
        lifecycleScope.launch {
            showProgressDialog()
            try {
                // Recargar toda la lista
                cargarMesasInicial()
            } finally {
                hideProgressDialog()
            }
        }
    }
    /**
     * Modify tap. It follows the same charged-account check and authorisation pattern as the other
     * taps, gated by MODIFICAR_CUENTA.
     */
    override fun onModificarClick(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
        showProgressDialog()
        try {
            // Consulta fuera del main thread
            val esCobrada = withContext(Dispatchers.IO) {
                VerificarCuentaCobradaModificarCoroutine(this@MainMesero, mesa)()
            }

            if (esCobrada) {
                mostrarDialogCuentaCobrada(mesa)
                } else {
                if (!perms.has(RestPerm.MODIFICAR_CUENTA)) {
                    // Ocultar antes del diálogo de supervisor
                    hideProgressDialog()

                    openOverlay()
                    pedirAutorizacionPermiso(
                        RestPerm.MODIFICAR_CUENTA,
                        "Autorización requerida",
                        "Se requiere autorización de un supervisor para modificar una cuenta."
                ) {
                        AbrirDialogoModificarAction(this@MainMesero, mesa)()
                }.setFragmentResultInDialog("autorizar_permiso_request")
            } else {
                    abrirDialogoModificar(mesa)
                }
            }
        } finally {
        hideProgressDialog()
        }
    }
    }
    /**
     * Runs the suspending abrirDialogoModificarMesa inside lifecycleScope so that non-suspending
     * callers can start it; the coroutine is cancelled together with the activity's lifecycle.
     */
    fun abrirDialogoModificar(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
            abrirDialogoModificarMesa(mesa)
        }
    }

    /**
     * Fills and shows the two total views in the drawer from the account's cue_total and the
     * current exchange rate. The three flags choose which figures appear, and the views are laid
     * out again at the end so their visibility takes effect at once.
     */
    private fun calcularYMostrarTotales(
        mesa: CuentaPorMeseroData,
        mostrarPrecio: Boolean,
        mostrarTotalM1: Boolean,
        mostrarTotalM2: Boolean
    ) {
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)


        val tvTotal = navigationView.findViewById<TextView>(R.id.tvTotal)
        val tvTotalUSD = navigationView.findViewById<TextView>(R.id.tvTotalUSD)

        // Si no debe mostrar nada → ocultar y salir
        if (!mostrarPrecio) {
            // With prices off, both totals are hidden whatever the M1 and M2 flags say.
            tvTotal.visibility = View.GONE
            tvTotalUSD.visibility = View.GONE

            val parent = tvTotal.parent as? ViewGroup
            parent?.requestLayout()
            navigationView.requestLayout()
            navigationView.invalidate()
            return

        }

        // Convertir total del backend a número limpio
        val totalBackendStr = mesa.cue_total ?: ""
        // Every character except digits and dots is stripped before parsing. For example,
        // "$1,234.50" becomes "1234.50", which is 1234.5. Text with two dots, such as "1.2.3",
        // does not parse and gives 0.0.
        val cleanStr = totalBackendStr.replace(Regex("[^0-9.]"), "")
        val totalMXN = cleanStr.toDoubleOrNull() ?: 0.0
        // At a rate of 17.0, 1234.5 gives about 72.6176, shown as "≈ $72.62 USD". A rate of zero
        // or less gives 0.0.
        val totalUSD = if (tipoCambioActual > 0) (totalMXN / tipoCambioActual) else 0.0

        val textoMXN = "$%.2f MXN".format(totalMXN)
        val textoUSD = "≈ $%.2f USD".format(totalUSD)
        Log.d("MainMesero", "📊 calcularYMostrarTotales -> MXN: $totalMXN | USD: $totalUSD | mostrarM1=$mostrarTotalM1 | mostrarM2=$mostrarTotalM2 | tipoCambio=$tipoCambioActual")
        // Rama de visibilidad (siempre forzando visibility)
        when {
            // Both flags on: MXN goes in the main view and USD in the second view, which is shown
            // only when the rate is positive.
            mostrarTotalM1 && mostrarTotalM2 -> {
                tvTotal.text = textoMXN
                tvTotal.visibility = View.VISIBLE

                if (tipoCambioActual > 0) {
                    tvTotalUSD.text = textoUSD
                    tvTotalUSD.visibility = View.VISIBLE
                } else {
                    tvTotalUSD.visibility = View.GONE
                }
            }

            // M1 only: MXN is shown and the USD line is hidden.
            mostrarTotalM1 && !mostrarTotalM2 -> {
                tvTotal.text = textoMXN
                tvTotal.visibility = View.VISIBLE

                tvTotalUSD.visibility = View.GONE
            }

            // M2 only: the USD text goes into the main total view and the second view stays
            // hidden. With no positive rate, both views are hidden.
            !mostrarTotalM1 && mostrarTotalM2 -> {
                if (tipoCambioActual > 0) {
                    tvTotal.text = textoUSD
                    tvTotal.visibility = View.VISIBLE

                    tvTotalUSD.visibility = View.GONE
                } else {
                    tvTotal.visibility = View.GONE
                    tvTotalUSD.visibility = View.GONE
                }
            }

            else -> {
                tvTotal.visibility = View.GONE
                tvTotalUSD.visibility = View.GONE
            }
        }

        // 🔥 Fuerza layout completo por si el parent no calculó visibilidades (herramienta de seguridad)
        val parent = tvTotal.parent as? ViewGroup
        // Requests layout on the parent, both views and the drawer, so the visibility changes show
        // without waiting for another layout pass.
        parent?.requestLayout()
        tvTotal.requestLayout()
        tvTotalUSD.requestLayout()
        navigationView.requestLayout()
        navigationView.invalidate()

    }

    /**
     * Puts zero texts back and hides the USD line, but leaves tvTotal's visibility alone for the
     * next calcularYMostrarTotales call to decide. The safe calls skip either view if it isn't
     * found.
     */
    private fun resetearDrawer(navigationView: NavigationView) {
        val tvTotal = navigationView.findViewById<TextView>(R.id.tvTotal)
        val tvTotalUSD = navigationView.findViewById<TextView>(R.id.tvTotalUSD)

        tvTotal?.text = "$0.00"
        tvTotalUSD?.text = "≈ $0.00 USD"
        tvTotalUSD?.visibility = View.GONE
        navigationView.requestLayout()
        Log.d("MainMesero", "🔄 Drawer reseteado")
    }


    /**
     * Counts the drawer as an overlay, clears the previous totals and records the account for
     * onDrawerOpened. It then loads the raw rows on the IO dispatcher, groups them, fills the list
     * and the column titles, draws the totals, sizes the drawer and opens it. The outer finally
     * hides the loader even if the error handler itself throws.
     */
    fun abrirDrawerDetalleCuenta(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
            openOverlay()
            // Mostrar "Cargando" mientras se procesan los datos
            showProgressDialog()
            try {
                try {
                    val navigationView: NavigationView = findViewById(R.id.navigation_view)

                    // Resetear el total al inicio (por si hay datos residuales del drawer anterior)
                    resetearDrawer(navigationView)

                    // GUARDAR la cuenta actual para recalcular en onDrawerOpened si hace falta
                    cuentaActualEnDrawer = mesa

                    // 1. Guardar referencia de la cuenta
                    cueReferencia = mesa.cue_referencia
                    // 2. Leer banderas de visibilidad (se usan también en onDrawerOpened)
                    val prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE)
                    // The flags default to false, so when preferences lack them the prices,
                    // amounts and totals stay hidden.
                    mostrarPrecioEnDrawer = prefs.getBoolean("amb_comanderomostrarprecio", false)
                    mostrarTotalM1EnDrawer = prefs.getBoolean("amb_comanderomostrartotalm1", false)
                    mostrarTotalM2EnDrawer = prefs.getBoolean("amb_comanderomostrartotalm2", false)
                    // 3. Obtener los datos crudos
                    val detallesRaw = withContext(Dispatchers.IO) {
                        abrirDrawerDetalleCuentaDetallesRaw(mesa)
                    }
                    // 4. Procesar y agrupar
                    detallesCuenta = procesarYAgruparDetalles(detallesRaw)
                    // 5. Configurar el RecyclerView del Drawer
                    val recyclerViewDrawerDetalles: RecyclerView =
                        navigationView.findViewById(R.id.recyclerViewDrawerDetalles)
                    // A new LinearLayoutManager and a new adapter are set on every open.
                    recyclerViewDrawerDetalles.layoutManager = LinearLayoutManager(this@MainMesero)
                    recyclerViewDrawerDetalles.adapter = CuentaDetalleAdapter(detallesCuenta)
                    // 6. Ajustar visibilidad de los títulos de las columnas
                    val tvCantidad: TextView = navigationView.findViewById(R.id.tvCantidadTitulo)
                    val tvDescripcion: TextView =
                        navigationView.findViewById(R.id.tvDescripcionTitulo)
                    val tvPrecio: TextView = navigationView.findViewById(R.id.tvPrecioTitulo)
                    val tvImporte: TextView = navigationView.findViewById(R.id.tvImporte)
                    // The quantity column appears when any row's quantity text is not exactly "0".
                    // For example, quantities "0" and "2" show it, while "0" and "0" hide it.
                    val hayCantidadVisible = detallesCuenta.any { it.cued_cantidad != "0" }

                    // Mostrar columna de cantidad si hay al menos una cantidad distinta de "0"
                    tvCantidad.visibility = if (hayCantidadVisible) View.VISIBLE else View.GONE
                    // Descripción siempre visible (info principal)
                    tvDescripcion.visibility = View.VISIBLE
                    // 7. Configurar visibilidad de columnas de Precio e Importe (por bandera)
                    tvPrecio.visibility = if (mostrarPrecioEnDrawer) View.VISIBLE else View.GONE
                    // The Precio and Importe column titles follow only the price flag, not M1 or
                    // M2.
                    tvImporte.visibility = if (mostrarPrecioEnDrawer) View.VISIBLE else View.GONE

                    // 8. Calcular totales (pasamos objeto mesa y banderas). La visibilidad se ajusta internamente.
                    calcularYMostrarTotales(mesa, mostrarPrecioEnDrawer, mostrarTotalM1EnDrawer, mostrarTotalM2EnDrawer)
                    // 9. Establecer el encabezado/referencia y abrir
                    drawerText.text = cueReferencia

                    // 🎯 LÓGICA DE ANCHO RESPONSIVO (Solo tablets ocupan 50%)
                    // Determinar si es tablet basado en el tamaño de pantalla (600dp+ es estándar de tablet)
                    val esTablet = resources.configuration.smallestScreenWidthDp >= 600
                    // Uses 50% of the screen width when the smallest width is 600dp or more,
                    // otherwise 90%. For example, a phone 1080 px wide gets a drawer 972 px wide.
                    val ratio = if (esTablet) 0.50 else 0.90
                    val anchoPantalla = (resources.displayMetrics.widthPixels * ratio).toInt()
                    // Aplicar el nuevo ancho al NavigationView en tiempo real
                    val nav = findViewById<NavigationView>(R.id.navigation_view)
                    // The cast needs the NavigationView to be a direct child of the DrawerLayout.
                    val params = nav.layoutParams as DrawerLayout.LayoutParams
                    params.width = anchoPantalla
                    params.gravity = Gravity.END
                    nav.layoutParams = params
                    // Forzar redibujado para que el cambio se vea de inmediato
                    nav.requestLayout()

                    // Opens at once, without animation. Setting isDrawerOpen afterwards records
                    // that the drawer is showing.
                    drawerLayout.openDrawer(Gravity.END, false)
                    isDrawerOpen = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The drawer didn't open, so onDrawerClosed won't close this overlay.
                    closeOverlay()
                    Toast.makeText(this@MainMesero, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
            finally{
                // Ocultar el indicador de carga
                hideProgressDialog()
            }
        }
    }

    /**
     * Turns raw query rows, keyed by column name, into the flat display list for
     * CuentaDetalleAdapter. Each entry gets a nesting level and comment, combo, combo-child and
     * variant flags. Rows are sorted with the four selectors first, and the output keeps that
     * order. Grouping depends only on that order and on the set of parent keys already inserted.
     */
    private fun procesarYAgruparDetalles(
        detallesRaw: List<Map<String, Any?>>
    ): List<CuentaDetalleData> {
        val resultado = mutableListOf<CuentaDetalleData>()
        // Ordenar las filas antes de agruparlas
        val detallesOrdenados = detallesRaw.sortedWith(compareBy(
            OrdenPrincipalSelector,
            IdTemporalSelector,
            OrdenTipoFinalSelector,
            OrdenSubposicionSelector
        ))
        // Holds (orden_principal, ID_Articulo) pairs of parents already added. Rows whose ids fail
        // to parse share the key (0, 0).
        val padresIdsYaInsertados = mutableSetOf<Pair<Int, Long>>()
        detallesOrdenados.forEach { row ->
            val nivelCompleto = row["Articulo_Nivel_2_o_3"]?.toString()?.trim() ?: ""
            // Missing columns fall back to empty text, 0 or, for cued_idarticulopadre, null.
            val tipoRegistro = row["tipo_registro"]?.toString() ?: ""
            val articuloPadre = row["Articulo_Padre"]?.toString()?.trim() ?: ""
            val ordenPrincipal = row["orden_principal"]?.toString()?.toIntOrNull() ?: 0
            val idArticulo = row["ID_Articulo"]?.toString()?.toLongOrNull() ?: 0L
            val idArticuloPadre = row["cued_idarticulopadre"]?.toString()?.toLongOrNull()
            val padrePrecio = row["Padre_Precio"]?.toString()
            val padreImporte = row["Padre_Importe"]?.toString()
            // ===== PASO 1: IDENTIFICAR EL TIPO DE REGISTRO =====
            // "**" = Comentario | ">>" = Variante | "CON +", "SIN -", "CON -", "SIN +" = Modificador
            val esComentarioArticulo = nivelCompleto.startsWith("**")
            val esVariante = nivelCompleto.startsWith(">>")
            // The prefix checks are exact and case-sensitive on the trimmed level text. For
            // example, "**sin sal" is a comment, ">> grande" is a variant and "CON + queso" is a
            // modifier.
            val esModificador = nivelCompleto.startsWith("CON +") || nivelCompleto.startsWith("SIN -") ||
                    nivelCompleto.startsWith("CON -") || nivelCompleto.startsWith("SIN +")
            // ===== PASO 1.1: DETECTAR EL ARTÍCULO PADRE CORRECTAMENTE =====
            val esArticuloPadre = !esModificador && !esComentarioArticulo && !esVariante &&
                    articuloPadre.isNotEmpty() && (idArticuloPadre == null || idArticuloPadre <= 0)
            // ===== PASO 1.2: IDENTIFICAR VARIANTE DE ARTICULO_PADRE (empieza con ">>" y tiene idArticuloPadre > 0) =====
            val esVariantePadre = esVariante && idArticuloPadre != null && idArticuloPadre > 0

            // ===== PASO 1.3: IDENTIFICAR LOS ARTICULOS QUE SON COMPONENTES DE UN ARTICULO_PADRE =====
            // modificadores, o hijos con idArticuloPadre > 0 que no son comentario ni variante
            val esComponenteCombo = esModificador

                    || (idArticuloPadre != null && idArticuloPadre > 0 &&
                    !esComentarioArticulo && !esVariante &&
                    nivelCompleto.isNotEmpty())

            // Variante componente (tipo_registro = VARIANTE_COMPONENTE)
            val esVarianteComponente = tipoRegistro == "VARIANTE_COMPONENTE"
            // TRUE si es componente combo O variante componente
            val esComponenteDeCombo = esComponenteCombo || esVarianteComponente
            // ===== PASO 2: INSERTAR EL ARTICULO PADRE (SI CORRESPONDE) =====
            // cada padre (ID_Articulo + posición) solo se inserta UNA vez aunque venga en varias filas
            val claveUnicaPadre = Pair(ordenPrincipal, idArticulo)
            // A row counts as a parent when it is no modifier, comment or variant, has a non-empty
            // Articulo_Padre, and has no positive parent id. The parent entry takes Articulo_Padre
            // as its description, level 0 and all flags false. A repeated parent row with the same
            // key adds nothing, because the child branch below is skipped for parent rows too.
            if (esArticuloPadre && claveUnicaPadre !in padresIdsYaInsertados) {
                // Missing parent values default to a quantity of "1" and "0.00" for price and
                // amount.
                val cantidadPadre = row["cued_cantidad"]?.toString() ?: "1"
                val precioPadre = row["cued_precio"]?.toString() ?: "0.00"
                val importePadre = row["cued_importe"]?.toString() ?: "0.00"
                resultado.add(
                    CuentaDetalleData(
                        cued_id = row["cued_idcuenta"]?.toString()?.toIntOrNull() ?: 0,
                        cued_articuloId = idArticulo.toInt(),
                        cued_idtemporal = row["cued_idtemporal"]?.toString()?.toIntOrNull() ?: 0,
                        cued_descripcion = articuloPadre,
                        cued_cantidad = cantidadPadre,
                        cued_precio = precioPadre,
                        cued_importe = importePadre,
                        esComentario = false,
                        esCombo = false,
                        esHijoCombo = false,
                        esVariante = false,
                        nivelJerarquia = 0
                    )
                )
                padresIdsYaInsertados.add(claveUnicaPadre)
                Log.d("PROCESAMIENTO", "✅ Insertado PADRE: $articuloPadre")
            }
            // Non-parent rows get levels from the first matching branch. A "**" comment is level
            // 0. A ">>" row with a positive parent id is level 1, even when tipo_registro is
            // VARIANTE_COMPONENTE. Modifiers, and children with a positive parent id and non-empty
            // text, are level 1 combo children. Only a VARIANTE_COMPONENTE row that matches none
            // of these reaches level 2.
            if (!esArticuloPadre) {
                // ===== PASO 3: DETERMINAR EL NIVEL =====
                val (nivel, esHijoCombo) = when {
                    // Nivel 0: comentario de artículo
                    esComentarioArticulo -> Pair(0, false) // comentarios van al nivel raíz
                    // Nivel 1: variante de artículo padre
                    esVariantePadre -> Pair(1, false)
                    // Nivel 1: componentes de combo y modificadores
                    esComponenteCombo -> Pair(1, true)
                    // Nivel 2: Variante de componente de combo (esVarianteComponente)
                    esVarianteComponente -> Pair(2, true)
                    // Por defecto: Nivel 0
                    else -> Pair(0, false)
                }

                // ===== PASO 4: INSERTAR EN EL RESULTADO =====
                val cobrarValue = row["cued_cobrar"]?.toString()?.toIntOrNull() ?: 1 // Obtener cued_cobrar de la consulta
                // cued_cobrar is passed as the last positional argument and defaults to 1 when it
                // is missing or not numeric.
                resultado.add(
                    CuentaDetalleData(
                        cued_id = row["cued_idcuenta"]?.toString()?.toIntOrNull() ?: 0,
                        cued_articuloId = idArticulo.toInt(),
                        cued_idtemporal = row["cued_idtemporal"]?.toString()?.toIntOrNull() ?: 0,
                        cued_descripcion = nivelCompleto,
                        cued_cantidad = row["cued_cantidad"]?.toString() ?: "1", // Usar cantidad de la consulta
                        cued_precio = row["cued_precio"]?.toString() ?: "0.00", // Usar precio de la consulta
                        cued_importe = row["cued_importe"]?.toString() ?: "0.00", // Usar importe de la consulta
                        esComentario = esComentarioArticulo,
                        esCombo = esComponenteDeCombo, // Incluye componentes de combo y VARIANTE_COMPONENTE
                        esHijoCombo = esHijoCombo,
                        esVariante = esVariante,
                        nivelJerarquia = nivel,
                        cobrarValue // Asignar el valor de cued_cobrar
                    )
                )
                Log.d(
                    "PROCESAMIENTO",
                    "Procesado: $nivelCompleto | esPadre: $esArticuloPadre | esModificador: $esModificador | Nivel: $nivel | esHijo: $esHijoCombo | esVariante: $esVariante"
                )
            }
        }
        Log.d("MainMesero", "📋 Detalles procesados: ${resultado.size} items")
        // This loop only writes the computed type of each entry to the log; it does not change the
        // result.
        resultado.forEachIndexed { index, detalle ->
            val tipo = when {
                detalle.esComentario -> "COMENTARIO"
                detalle.nivelJerarquia == 0 && detalle.esCombo -> "PADRE-COMBO"
                detalle.nivelJerarquia == 0 && !detalle.esCombo -> "ARTICULO-NORMAL"
                detalle.nivelJerarquia == 1 && detalle.esHijoCombo -> "HIJO-COMBO"
                detalle.nivelJerarquia == 1 && detalle.esVariante -> "VARIANTE-ART"
                detalle.nivelJerarquia == 2 && detalle.esVariante -> "VARIANTE-HIJO"
                else -> "OTRO"
            }

            Log.d(
                "MainMesero",
                "  [$index] [${detalle.cued_cantidad}] ${detalle.cued_descripcion} - $tipo (Nivel: ${detalle.nivelJerarquia})"
            )
        }

        return resultado
    }

    /**
     * Checks the connection on the IO dispatcher. When that check is false, nothing opens and no
     * message is shown. Otherwise it starts pedidoActivity with ID_CUENTA through pedidoLauncher,
     * so a RESULT_OK return reloads the grid. Exceptions are only printed.
     */
    fun ingresarAPedido(mesa: CuentaPorMeseroData) {
        lifecycleScope.launch {
            showProgressDialog()
            try {
                val tieneInter = withContext(Dispatchers.IO) {
                    ingresarAPedidoTieneConexion()
                }
                if (tieneInter) {
                val intent = Intent(this@MainMesero, pedidoActivity::class.java).apply {
                    putExtra(
                        "ID_CUENTA",
                        mesa.cue_id
                    )
                }
                pedidoLauncher.launch(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                hideProgressDialog()
            }
        }
    }
    /**
     * Reloads the grid for the chosen area. With VER_TODAS the area is ignored and the full list
     * loads, but the label still changes. txtAreaContent is not updated here; onSaveInstanceState
     * reads the label itself.
     */
    override fun onAreaSelected(area: AreaActivaData) {
        lifecycleScope.launch {
            showProgressDialog()
            try {
                val verTodas = perms.has(RestPerm.VER_TODAS)
                mesa = if (verTodas) {
                    dbExterna.getLeerCuentasPorMesero(0, 0, 0, this@MainMesero)
                } else {
                    dbExterna.getLeerCuentasPorMesero(userId, area.are_id, 0, this@MainMesero)
                }

                Log.d("DEBUG_AREA", "Cambiando área a: '${area.are_nombre}' (ID: ${area.are_id})")

                mesasAdapter = MesasAdapter(mesa)
                binding.recyclerView.adapter = mesasAdapter
                mesasAdapter.setOnItemClickListener(this@MainMesero)
                mesasAdapter.setOnMesaClickListener(this@MainMesero)
                mesasAdapter.setOnModificarClickListener(this@MainMesero)
                binding.txtArea.text = area.are_nombre
            } finally {
                hideProgressDialog()
            }
        }
    }

    /**
     * Counts the network as available only when the active network reports a Wi-Fi or cellular
     * transport. It returns false when there is no active network or no capabilities.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * The loading overlay and its logo belong to this activity's layout; LoadingHelper handles
     * showing and hiding them.
     */
    fun showProgressDialog() {
        LoadingHelper.showLoading(this, binding.loadingOverlay, binding.ivLoadingLogo)
    }

    fun hideProgressDialog() {
        LoadingHelper.hideLoading(this, binding.loadingOverlay, binding.ivLoadingLogo)
    }

    /**
     * Writes the keys that restoreFromBundle reads. Each list is copied into an ArrayList because
     * putParcelableArrayList needs one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guardar datos primitivos y listas Parcelable
        outState.putInt("userId", userId)
        outState.putString("nombreUser", nombreUser)
        // Usamos putParcelableArrayList para guardar las listas
        outState.putParcelableArrayList("areas", ArrayList(areas))
        outState.putParcelableArrayList("mesa", ArrayList(mesa))
        outState.putParcelableArrayList("detallesCuenta", ArrayList(detallesCuenta))
        outState.putString("cueReferencia", cueReferencia)
        // Saves the drawer's real state from the layout, not the isDrawerOpen field.
        outState.putBoolean("isDrawerOpen", drawerLayout.isDrawerOpen(GravityCompat.END))
        // Guardar el texto del área (para el reset visual)
        outState.putString("txtAreaContent", binding.txtArea.text.toString())
    }
    /**
     * Polls once a second, with no time limit, until Wi-Fi or cellular is available. The
     * suspending delay frees the main thread while waiting and stops when the scope is cancelled.
     * A user without VER_TODAS gets only their own areas; a user with it gets the query for id 0.
     */
    suspend fun LeerAreas(idMesero: Int, ctx: Context): List<AreaData> {
        while (!isNetworkAvailable()) {
            delay(1000)
        }
        return if (!perms.has(RestPerm.VER_TODAS)) {
            // Es camarero: solo sus áreas
            dbExterna.getLeerAreasDiferentes(idMesero, ctx)
        } else {
            // Es supervisor: todas las áreas
            dbExterna.getLeerAreasDiferentes(0, ctx)
        }
    }
    /**
     * Waits for a network in the same way as LeerAreas, then reads the active areas.
     */
    suspend fun LeerAreasActivas(ctx: Context): List<AreaActivaData> {
        while (!isNetworkAvailable()) {
            delay(1000)
        }
        return dbExterna.getLeerAreasActivas()
    }
    /**
     * Shows the modal_abrir_mesas layout as a plain full-screen dialog with no title, closed by
     * its close button. It isn't counted as an overlay and doesn't get the white bars.
     */
    private fun mostrarModalAbrirMesas() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.modal_abrir_mesas)
        // Fullscreen
        dialog.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setGravity(Gravity.CENTER)
        }
        // Botón cerrar
        dialog.findViewById<android.widget.ImageView>(R.id.btnCerrar).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}
