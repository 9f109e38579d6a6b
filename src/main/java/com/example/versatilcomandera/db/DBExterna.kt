package com.example.versatilcomandera.db

import android.content.Context
import android.content.SharedPreferences
import com.example.versatilcomandera.data.DBData
import java.sql.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class DBExterna(context: Context) {

    private val dbHelper = DBHelper(context)
    private val dataBaseManager = DataBaseManager(dbHelper)
    /**
     * Read once at construction, so later changes to the stored data are not seen by this
     * instance. When it is null, every connect method returns null.
     */
    private var dbParameters: DBData? = dataBaseManager.getStoredDBData()

    private val idSucursal : Int
    private val idTerminal : Int

    init {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // Both ids fall back to 1 when the preference was never saved.
        idSucursal = sharedPreferences.getInt("idSucursal", 1)
        idTerminal = sharedPreferences.getInt("idTerminal", 1)
    }

    /**
     * Verifica si la conexión es válida.
     * @return true si la conexión fue exitosa, false en caso contrario.
     */
    suspend fun isValidConnection(): Boolean {
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            try {
                // use closes the connection right after it opens, so this only checks that a
                // connection can be opened and never hands one out.
                connectToDatabase()?.use {
                    // Si la conexión es exitosa, retorna true
                    return@withContext true
                }
                // Si connectToDatabase() devuelve null, retorna false
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false // Si ocurre una excepción, retorna false
            }
        }
    }

    /**
     * Conecta a la base de datos externa.
     * @return La conexión a la base de datos externa.
     */
    suspend fun connectToDatabase(): Connection? {
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            try {
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/${dbParams.nombredb}?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=${dbParams.nombredb};connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    else -> {
                        // The outer catch turns this into a null return, so an unknown engine does
                        // not reach the caller as an exception.
                        throw IllegalArgumentException("Motor desconocido: ${dbParams.nombremotor}")
                    }
                }

                // Bloque para el driver en el hilo de E/S
                val driverClass = if (dbParams.nombremotor == "mysql") {
                    "com.mysql.jdbc.Driver"
                } else {
                    "net.sourceforge.jtds.jdbc.Driver"
                }
                // Loading the class registers the driver with DriverManager, which must happen
                // before getConnection.
                Class.forName(driverClass)

                // Timeout para la conexión
                withTimeout(7000) { // 7 segundos
                    // Connection failures are logged and return null here instead of propagating.
                    try {
                        java.sql.DriverManager.getConnection(url, dbParams.usuario, dbParams.contra)
                            .apply {
                                // Establecer base de datos después de la conexión
                                catalog = dbParams.nombredb
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            } catch (e: Exception) {
                // This also catches the timeout, so a slow server yields null.
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Conecta a la base de datos externa versatilvenservidor.
     * @return La conexión a la base de datos externa.
     */
    private suspend fun connectToDatabaseVenServidor(): Connection? {
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            try {
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/versatilvenservidor?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=versatilvenservidor;connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    else -> {
                        throw IllegalArgumentException("Motor desconocido: ${dbParams.nombremotor}")
                    }
                }

                // Bloque para el driver en el hilo de E/S
                val driverClass = if (dbParams.nombremotor == "mysql") {
                    "com.mysql.jdbc.Driver"
                } else {
                    "net.sourceforge.jtds.jdbc.Driver"
                }
                Class.forName(driverClass)

                // Timeout para la conexión
                withTimeout(7000) { // 7 segundos
                    try {
                        java.sql.DriverManager.getConnection(url, dbParams.usuario, dbParams.contra)
                            .apply {
                                // Establecer base de datos después de la conexión
                                catalog = dbParams.nombredb
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Conecta a la base de datos externa del servidor.
     * @return La conexión a la base de datos externa.
     */
    private suspend fun connectToDatabaseServidor(): Connection? {
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            var connection: Connection? = null
            try {
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/${dbParams.nombredbservidor}?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=${dbParams.nombredbservidor};connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    else -> {
                        throw IllegalArgumentException("Motor desconocido: ${dbParams.nombremotor}")
                    }
                }

                // Bloque para el driver en el hilo de E/S
                val driverClass = if (dbParams.nombremotor == "mysql") {
                    "com.mysql.jdbc.Driver"
                } else {
                    "net.sourceforge.jtds.jdbc.Driver"
                }
                Class.forName(driverClass)

                // Unlike the other connect methods, this call has no withTimeout and does not set
                // the catalog.
                connection = java.sql.DriverManager.getConnection(url, dbParams.usuario, dbParams.contra)


            } catch (e: Exception) {
                e.printStackTrace()
            }

            return@withContext connection
        }
    }

    /**
     * Returns (0, 0) when no connection is available. newId also stays 0 when restcuentas returns
     * no row, and sigFolio when restconsecutivos has no row for con_id 1. SQL errors are not
     * caught here and reach the caller.
     */
    suspend fun leerSiguienteIdYFolio(): Pair<Long, Int> = withContext(Dispatchers.IO) {
        var newId: Long = 0L
        var sigFolio: Int = 0

        // Conecta a versatilvenservidor
        val connection: Connection? = connectToDatabaseVenServidor()
        connection?.use { conn ->
            conn.autoCommit = false
            // With autoCommit off, both reads run in one transaction that ends at commit.
            conn.createStatement().use { st ->

                // 1) Siguiente id de cuenta: MAX(cue_id) + 1
                st.executeQuery("SELECT ISNULL(MAX(cue_id), 0) + 1 AS newId FROM restcuentas").use { rs ->
                    if (rs.next()) newId = rs.getLong("newId")
                }

                // 2) Folio consecutivo
                st.executeQuery("SELECT con_cuentafolio FROM restconsecutivos WHERE con_id = 1;").use { rs ->
                    if (rs.next()) sigFolio = rs.getInt("con_cuentafolio")
                }

            }
            conn.commit()
        }

        return@withContext Pair(newId, sigFolio)
    }

}
