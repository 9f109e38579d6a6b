package com.example.versatilcomandera

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.example.versatilcomandera.db.ClienteManager
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.DataBaseManager
import com.example.versatilcomandera.db.SucursalManager
import com.example.versatilcomandera.db.TerminalManager
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.sqlserver.SqlServerStandIn

/** What the tests share: the device set up behind the licence, the stand-in's rows, waiting. */
object Fixture {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** The settings a chosen licence stores (licenciaSettings' Guardar), pointed at this machine. */
    fun configurar() {
        SqlServerStandIn.reset()
        val helper = DBHelper(context)
        DataBaseManager(helper).registerDB("127.0.0.1", "1433", "sa", "sa", "versatilvenservidor", "versatilvenlocal", "sqlserver")
        SucursalManager(helper).registerSucursal("1", "SUCURSAL CENTRO")
        ClienteManager(helper).registerCliente("100", "clave")
        TerminalManager(helper).registerTerminal(1, 1, "A", "")
        context.getSharedPreferences("Licencia", Context.MODE_PRIVATE).edit().putString("licenciaServidor", "127.0.0.1").apply()
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("sucuNumero", 1).putInt("terminalNumero", 1).apply()
        red(true)
    }

    /** Wi-Fi on or off for the app's network checks. */
    fun red(conWifi: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (conWifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun sql(vararg sentencias: String) = SqlServerStandIn.connection().use { c ->
        c.createStatement().use { st -> sentencias.forEach { st.execute(it) } }
    }

    fun <T> consulta(sql: String, leer: (java.sql.ResultSet) -> T): T = SqlServerStandIn.connection().use { c ->
        c.createStatement().use { st -> st.executeQuery(sql).use { rs -> rs.next(); leer(rs) } }
    }

    /** Runs the main looper, the clock moving on, until [hecho] holds (work on Dispatchers.IO included). */
    fun esperar(maxMs: Long = 20_000, hecho: () -> Boolean) {
        val fin = System.currentTimeMillis() + maxMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hecho()) return
            check(System.currentTimeMillis() < fin) { "no llegó a tiempo" }
            Thread.sleep(5)
        }
    }

    fun siguiente(activity: Activity): Class<*>? =
        shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }

    fun dialogo(activity: FragmentActivity, tag: String): DialogFragment? =
        activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment

    /** Runs [paso]; an exception left to the main thread's handler, which crashes a device, fails the test. */
    fun sinCaida(paso: () -> Unit) {
        val hilo = Thread.currentThread()
        val antes = hilo.uncaughtExceptionHandler
        var caida: Throwable? = null
        hilo.setUncaughtExceptionHandler { _, e -> caida = e }
        try { paso() } finally { hilo.uncaughtExceptionHandler = antes }
        caida?.let { throw it }
    }

    /** Does [paso] while the stand-in holds back new connections (it hands them out under its class lock), as a slow server would. */
    fun servidorLento(paso: () -> Unit) = synchronized(SqlServerStandIn::class.java) { paso() }
}
