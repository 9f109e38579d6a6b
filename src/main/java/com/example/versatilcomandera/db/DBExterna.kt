package com.example.versatilcomandera.db

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.example.versatilcomandera.data.AreaActivaData
import com.example.versatilcomandera.data.AreaData
import com.example.versatilcomandera.data.ArticuloData
import com.example.versatilcomandera.data.BanderasAmbienteData
import com.example.versatilcomandera.data.ComandaArticuloCompletoData
import com.example.versatilcomandera.data.ComboData
import com.example.versatilcomandera.data.ComboItemData
import com.example.versatilcomandera.data.CuentaDetalleData
import com.example.versatilcomandera.data.CuentaPorMeseroData
import com.example.versatilcomandera.data.CuentaTotalesData
import com.example.versatilcomandera.data.DBData
import com.example.versatilcomandera.data.DepartamentoClasificacionData
import com.example.versatilcomandera.data.EmpleadoData
import com.example.versatilcomandera.data.LicenciaData
import com.example.versatilcomandera.data.OnlyVigenciaData
import com.example.versatilcomandera.data.SucursalData
import com.example.versatilcomandera.data.TerminalData
import com.example.versatilcomandera.data.VarianteData
import com.example.versatilcomandera.data.VersionData
import java.math.BigDecimal
import java.math.RoundingMode
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException
import java.sql.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Settings are captured when an instance is built: the saved connection parameters and the branch
 * and terminal numbers. Nothing in this class reloads them, so changed settings need a new
 * instance.
 */
class DBExterna(private val context: Context) {

    /**
     * The helper and manager are used only to fetch the saved connection parameters once, for the
     * field below.
     */
    private val dbHelper = DBHelper(context)
    private val dataBaseManager = DataBaseManager(dbHelper)
    /**
     * Null when no connection settings were saved. Every connector then returns null before
     * touching a driver, so every query falls back to its empty or default result.
     */
    private var dbParameters: DBData? = dataBaseManager.getStoredDBData()

    private val idSucursal : Int
    private val idTerminal : Int

    init {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // Both numbers default to 1 when their preference keys are missing, so an unconfigured
        // device behaves as branch 1, terminal 1.
        idSucursal = sharedPreferences.getInt("sucuNumero", 1)
        idTerminal = sharedPreferences.getInt("terminalNumero", 1)
    }

    /**
     * Verifica si la conexión es válida.
     * @return true si la conexión fue exitosa, false en caso contrario.
     */
    suspend fun isValidConnection(): Boolean {
        // The connection is opened only to prove that it can be. The early return from inside use
        // still runs close, so no connection is left open by this check.
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            try {
                connectToDatabase()?.use {
                    // Si la conexión es exitosa, retorna true
                    return@withContext true
                }
                // Si connectToDatabase() devuelve null, retorna false
                false
            } catch (e: Exception) {
                // connectToDatabase already catches its own failures and returns null, so this
                // handler mostly covers errors raised while closing the test connection.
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
                // Without saved parameters there is nothing to connect to, so null is returned
                // before any driver class is loaded.
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/${dbParams.nombredb}?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=${dbParams.nombredb};loginTimeout=7;characterEncoding=UTF-8"
                    }

                    else -> {
                        // The exception is thrown inside the try, so an unknown engine ends as a
                        // printed stack trace and a null connection and never reaches the caller.
                        throw IllegalArgumentException("Motor desconocido: ${dbParams.nombremotor}")
                    }
                }

                // Bloque para el driver en el hilo de E/S
                val driverClass = if (dbParams.nombremotor == "mysql") {
                    "com.mysql.jdbc.Driver"
                } else {
                    "net.sourceforge.jtds.jdbc.Driver"
                }
                // Loading the class lets the driver register itself with DriverManager. A missing
                // driver library surfaces as ClassNotFoundException, which the outer catch turns
                // into null.
                Class.forName(driverClass)

                // Timeout para la conexión
                withTimeout(7000) { // 7 segundos
                    try {
                        // Setting catalog after login makes nombredb the current database even
                        // when the login's default database is a different one.
                        java.sql.DriverManager.getConnection(url, dbParams.usuario, dbParams.contra)
                            .apply {
                                // Establecer base de datos después de la conexión
                                catalog = dbParams.nombredb
                            }
                    } catch (e: Exception) {
                        // Login, network and credential failures are printed and turned into null
                        // here instead of propagating, so callers only ever see "no connection".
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
     * Conecta a la base de datos externa versatilvenservidor.
     * @return La conexión a la base de datos externa.
     */
    private suspend fun connectToDatabaseVenServidor(): Connection? {
        // Follows the same flow as connectToDatabase with the same saved server, port and
        // credentials. The database named in the URL is the fixed versatilvenservidor rather than
        // nombredb.
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            try {
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/versatilvenservidor?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=versatilvenservidor;loginTimeout=7;characterEncoding=UTF-8"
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
                                catalog = dbParams.nombredbservidor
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
        // Unlike the other two connectors, this one has no coroutine timeout and does not set the
        // catalog. It relies on nombredbservidor in the URL and on the driver's own limits:
        // loginTimeout 10 seconds for jTDS, connectTimeout 10000 ms for MySQL.
        return withContext(Dispatchers.IO) { // Ejecutar en un hilo de E/S
            // Stays null on any failure, so returning it after the catch covers success, missing
            // parameters, an unknown engine and connect errors with one exit.
            var connection: Connection? = null
            try {
                val dbParams = dbParameters ?: return@withContext null

                val url = when (dbParams.nombremotor) {
                    "mysql" -> {
                        "jdbc:mysql://${dbParams.servidor}:${dbParams.puerto}/${dbParams.nombredbservidor}?connectTimeout=10000&characterEncoding=UTF-8"
                    }

                    "sqlserver" -> {
                        "jdbc:jtds:sqlserver://${dbParams.servidor}:${dbParams.puerto};databaseName=${dbParams.nombredbservidor};loginTimeout=10;characterEncoding=UTF-8"
                    }

                    else -> {
                        // Caught by the handler below like any other error, leaving the connection
                        // null.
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

                connection = java.sql.DriverManager.getConnection(url, dbParams.usuario, dbParams.contra)


            } catch (e: Exception) {
                e.printStackTrace()
            }

            return@withContext connection
        }
    }

    /**
     * Reads, without writing anything, the next account id and the stored account folio from
     * versatilvenservidor. Both stay 0 when there is no connection.
     */
    suspend fun leerSiguienteIdYFolio(): Pair<Long, Int> = withContext(Dispatchers.IO) {
        var newId: Long = 0L
        var sigFolio: Int = 0

        // Conecta a versatilvenservidor
        val connection: Connection? = connectToDatabaseVenServidor()
        // autoCommit is turned off so both SELECTs run inside one transaction, which the commit
        // below closes. No row is changed.
        connection?.use { conn ->
            conn.autoCommit = false
            // ISNULL turns the MAX of an empty restcuentas into 0, so the first id is 1; with
            // MAX(cue_id) = 41 the result is 42. con_cuentafolio is returned as stored and stays 0
            // if row con_id = 1 is missing.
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

        // Returns the pair (next cue_id, stored folio). With a reachable database the id comes
        // from MAX(cue_id) + 1, so a newId of 0 normally means the connection failed.
        return@withContext Pair(newId, sigFolio)
    }

    /**
     * Lee el folio de comanda (con_comandafolio) de restconsecutivos en la BD del servidor.
     * Devuelve 0 si no hay conexión o no encuentra el registro.
     */
    suspend fun leerSiguienteFolioComanda(): Int = withContext(Dispatchers.IO) {
        // A result of 0 stands both for "no connection" and for "no row with con_id = 1", so
        // callers cannot tell the two apart from the value alone.
        var folio = 0
        connectToDatabaseVenServidor()?.use { connection ->
            connection.autoCommit = false
            val query = "SELECT con_comandafolio FROM restconsecutivos WHERE con_id = 1;"
            connection.createStatement().use { statement ->
                statement.executeQuery(query).use { resultSet ->
                    if (resultSet.next()) {
                        folio = resultSet.getInt("con_comandafolio")
                    }
                }
            }
            // Con autoCommit=false se llama commit para cerrar la transacción.
            connection.commit()
        }
        folio
    }

    /**
     * Lee todas las banderas de zzambienterestaurant para una sucursal y las devuelve empaquetadas.
     * Devuelve los valores por defecto si no hay conexión o no encuentra el registro.
     */
    suspend fun leerTodasBanderasAmbiente(idsucursal: Int): BanderasAmbienteData = withContext(Dispatchers.IO) {
        // Starts from the no-argument BanderasAmbienteData, so a missing connection or a missing
        // branch row returns that class's defaults unchanged.
        var data = BanderasAmbienteData()
        connectToDatabase()?.use { connection ->
            val query = "SELECT * FROM zzambienterestaurant WHERE amb_idsucursal = ?"
            connection.prepareStatement(query).use { ps ->
                ps.setInt(1, idsucursal)
                ps.executeQuery().use { rs ->
                    if (rs.next()) {
                        // Only the first matching row is read. The five flag columns are integers
                        // and become true only when exactly 1, so 0, 2 or NULL all read as false.
                        // The arguments are positional, so their order must follow the
                        // constructor.
                        data = BanderasAmbienteData(
                            rs.getInt("amb_consecutivo"),
                            rs.getInt("amb_idsucursal"),
                            rs.getInt("amb_idarticuloservicio"),
                            rs.getInt("amb_idarticuloenvios"),
                            rs.getInt("amb_idarticulocargos"),
                            rs.getInt("amb_idarticuloconsumo"),

                            rs.getInt("amb_comanderomostrarprecio") == 1,
                            rs.getInt("amb_comanderomostrartotalm1") == 1,
                            rs.getInt("amb_comanderomostrartotalm2") == 1,
                            rs.getInt("amb_comanderocantar") == 1,
                            rs.getInt("amb_servercantar") == 1
                        )
                    }
                }
            }
        }
        data
    }
    /**
     * Lee de forma dinámica la bandera de mostrar precios para la sucursal.
     * @param idsucursal ID de la sucursal
     * @param nombreColumna Nombre de la columna de la bandera (por defecto "amb_mostrarprecios")
     * @return El valor booleano de la bandera (true/false). Devuelve false si no encuentra el registro.
     */
    suspend fun leerBanderaMostrarPrecios(idsucursal: Int, nombreColumna: String = "amb_mostrarprecios"): Boolean =
        withContext(Dispatchers.IO) {
            // The caller chooses the column name, read by name with getInt. A name that is not a
            // column of zzambienterestaurant makes getInt throw SQLException, which propagates
            // because nothing here catches it.
            var resultado = false
            connectToDatabase()?.use {
                    connection ->
                val query = "SELECT * FROM zzambienterestaurant WHERE amb_idsucursal = ?"
                connection.prepareStatement(query).use { preparedStatement ->
                    preparedStatement.setInt(1, idsucursal)
                    preparedStatement.executeQuery().use { rs ->
                        if (rs.next()) {
                            // For example, a stored 1 gives true, and 0, NULL or any other number
                            // gives false. No connection or no row for the branch also leaves
                            // false.
                            resultado = rs.getInt(nombreColumna) == 1
                        }
                    }
                }
            }
            resultado
        }

    /**
     * Devuelve el SQL para actualizar con_cuentafolio en la BD del servidor.
     */
    fun updateSiguienteCuentaFolioStr(nuevoFolio: Int): String {
        // Only builds the statement text; for example, nuevoFolio 58 yields UPDATE
        // restconsecutivos SET con_cuentafolio = 58 WHERE con_id = 1; and nothing here runs it.
        return "UPDATE restconsecutivos SET con_cuentafolio = $nuevoFolio WHERE con_id = 1;"
    }

    /**
     * Ejecuta una consulta y devuelve una lista simple con el primer campo de cada fila.
     * Devuelve null si no hay conexión.
     */
    @Throws(SQLException::class)
    suspend fun runQuery(query: String): List<Any>? {
        // Only the first column of each row is kept, so "SELECT id, name" returns just the ids.
        // connectToDatabase moves to the IO dispatcher only while opening; the statement itself
        // runs in the caller's context.
        return connectToDatabase()?.use { connection ->
            val out = mutableListOf<Any>()
            connection.prepareStatement(query).use { stmt ->
                stmt.executeQuery().use { rs ->
                    while (rs.next()) {
                        // Toma la primera columna
                        out += rs.getObject(1)
                    }
                }
            }
            out
        }
    }


    /**
     * Closes only a non-null connection that is still open. A SQLException from close is printed
     * and swallowed, so this method does not throw it.
     */
    fun closeConnection(connection: Connection?) {
        try {
            connection?.takeIf { !it.isClosed }?.close()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    // Suspend queries that read licences, branches and terminals from the remote database.
    /**
     * Devuelve las licencias/conexiones asociadas a un cliente:
     * - Busca filas en appcomanderorestauranteconexion donde:
     *      acrc_idcliente = numCliente
     *      AND acrc_password = passCliente
     */
    suspend fun getLicencias(
        numCliente: Int,
        passCliente: String
    ): List<LicenciaData> = withContext(Dispatchers.IO) {
        // The licence lookup uses connectToDatabaseLicencia with the context instead of the three
        // connectors above. A null connection leaves the list empty.
        val licenciaList = mutableListOf<LicenciaData>()

        val conn: Connection? = connectToDatabaseLicencia(context)
        conn?.use { connection ->

            val query = """
                        SELECT acrc_idconexion, acrc_conexionname, acrc_conexionstring
                        FROM appcomanderorestauranteconexion
                        WHERE acrc_idcliente = ?
                          AND acrc_password   = ?
                        ORDER BY acrc_conexionname
                    """.trimIndent()

            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, numCliente)
                // Client number and password are both bound as parameters, so only rows matching
                // both come back, sorted by connection name.
                statement.setString(2, passCliente)

                val resultSet = statement.executeQuery()
                // Ojo a las columnas:
                // 1 -> acrc_idconexion
                // 2 -> acrc_conexionname
                // 3 -> acrc_conexionstring
                resultSet.use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt(1) // idconexion
                        val nombre = rs.getString(2) // conexionname
                        val connString = rs.getString(3) // conexionstring
                        // Each row keeps the connection id, display name and connection string,
                        // read by position 1 to 3 in SELECT order.
                        licenciaList.add(LicenciaData(id, nombre, connString))
                    }
                }
            }
        }

        licenciaList
    }

    /**
     * Validity date of the licence of a client's branch, from the licence server. No connection
     * gives an empty list.
     */
    suspend fun getVigenciaOnly(numCliente: Int, idSucursal: Int): List<OnlyVigenciaData> = withContext(Dispatchers.IO) {
        val vigencias = mutableListOf<OnlyVigenciaData>()
        connectToDatabaseLicencia(context)?.use { connection ->
            val query = """
                        SELECT acrv_vigencia
                        FROM appcomanderorestaurantevigencia
                        WHERE acrv_idcliente = ?
                          AND acrv_idsucursal = ?
                    """.trimIndent()
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, numCliente)
                statement.setInt(2, idSucursal)
                statement.executeQuery().use { rs ->
                    while (rs.next()) {
                        // getTimestamp keeps both date and time. Several rows for the same client
                        // and branch each add an entry, and an empty list means either no row or
                        // no connection.
                        vigencias.add(OnlyVigenciaData(rs.getTimestamp(1)))
                    }
                }
            }
        }
        vigencias
    }

    /**
     * Version of the configured database server, as its driver reports it. No connection gives
     * an empty list.
     */
    suspend fun getVersion(context: Context): List<VersionData> = withContext(Dispatchers.IO) {
        // The version text comes from the connection's JDBC metadata, so no SQL query runs, and at
        // most one entry is ever added.
        val versiones = mutableListOf<VersionData>()
        connectToDatabase()?.use { connection ->
            versiones.add(VersionData(connection.metaData.databaseProductVersion))
        }
        versiones
    }

    /**
     * Connects with the engine, server, port, database and credentials passed in, through
     * connectToDatabaseIfNeeded, instead of the saved DBData. The call passes database before user
     * and password.
     */
    suspend fun getSucursales(motor: String, server: String, port: String, user: String, password: String, database: String, idSucursal: String , context: Context): List<SucursalData> = withContext(Dispatchers.IO) {
        val sucursalList = mutableListOf<SucursalData>()

        val conn = connectToDatabaseIfNeeded(context, motor, server, port, database, user, password)

        conn?.use { connection ->

            val query  = "SELECT suc_id, suc_nombreinterno FROM zzsucursales WHERE suc_status = 1 AND suc_id = ? ORDER BY suc_nombreinterno"
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, idSucursal.toInt())
                val resultSet = statement.executeQuery()
                // Ojo a las columnas
                //1 suc_id
                //2 suc_nombreinterno
                resultSet.use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt(1)
                        val nombre = rs.getString(2)
                        // Only active branches (suc_status = 1) whose id equals the given one are
                        // returned, ordered by internal name.
                        sucursalList.add(SucursalData(id, nombre))
                    }
                }
            }
        }
        sucursalList
    }

    /**
     * Also connects with the explicit parameters rather than the saved DBData. It lists every
     * terminal row of the branch in terminal-number order, and toInt throws on a non-numeric
     * branch id.
     */
    suspend fun getTerminal(idSucursal: String, motor: String, server: String, port: String, user: String, password: String, database: String, context: Context): List<TerminalData> = withContext(Dispatchers.IO) {
        val terminalList = mutableListOf<TerminalData>()

        val conn = connectToDatabaseIfNeeded(context, motor, server, port, database, user, password)

        conn?.use { connection ->
            val query  = """
                    SELECT suct_id, suct_numero, suct_letra, suct_observaciones
                    FROM zzsucursalesterminales
                    WHERE suct_idsucursal = ?
                    ORDER BY suct_numero
                """.trimIndent()
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, idSucursal.toInt())
                val resultSet = statement.executeQuery()
                //1 suct_id
                //2 suct_numero
                //3 suct_letra
                //4 suct_observaciones
                resultSet.use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt(1)
                        val numero = rs.getInt(2)
                        val letra = rs.getString(3)
                        val observaciones = rs.getString(4)
                        // letra and observaciones may be null for NULL columns, while getInt turns
                        // a NULL id or number into 0.
                        terminalList.add(TerminalData(id, numero, letra, observaciones))
                    }
                }
            }
        }
        terminalList
    }

    /**
     * Consultas a la base de datos externa: empleados activos, detalle de una cuenta
     * y áreas con cuentas abiertas. Cada consulta se ejecuta en el dispatcher de IO.
     */
    suspend fun getEmpleadosActivosConPasswordRapido(empl_passwordrapido: String, context: Context): List<EmpleadoData> = withContext(Dispatchers.IO) {

        // The quick password is the only key, so several active employees sharing one come back
        // together. An empty list means either no match or no connection.
        val empleadosList = mutableListOf<EmpleadoData>()

        val conexion = connectToDatabase()

        conexion?.use {
            val query = "SELECT empl_id, empl_nombre, empl_password, empl_passwordrapido FROM zzempleados WHERE empl_status = 1 AND empl_passwordrapido = ?"
            it.prepareStatement(query).use { statement ->
                statement.setString(1, empl_passwordrapido)
                statement.executeQuery().use { resultSet ->
                    while (resultSet.next()) {
                        // Columns are read by position in SELECT order: id, name, password, quick
                        // password. NULL text columns stay null here, unlike in
                        // getEmpleadosActivos.
                        val empleado = EmpleadoData(
                            id = resultSet.getInt(1),
                            nombre = resultSet.getString(2),
                            password = resultSet.getString(3),
                            passwordRapido = resultSet.getString(4)
                        )
                        empleadosList.add(empleado)
                    }
                }
            }
        }

        return@withContext empleadosList
    }

    // Lee las líneas de detalle de una cuenta, en el orden de captura
    suspend fun getLeerCuentaDetalle(idcuenta: String): List<CuentaDetalleData> =
        withContext(Dispatchers.IO) {

            val lista = mutableListOf<CuentaDetalleData>()

            val conexion = connectToDatabaseServidor()

            conexion?.use { con ->

                val query = """
            SELECT 
                cued_idcuenta, 
                cued_idarticulo, 
                cued_idtemporal,
                cued_descripcion, 
                cued_cantidad, 
                cued_precio,
                cued_importe
            FROM restcuentasdetalle
            WHERE cued_idcuenta = ?
            ORDER BY cued_comanda, cued_posicion, cued_subposicion
        """.trimIndent()

                con.prepareStatement(query).use { st ->
                    st.setString(1, idcuenta)
                    st.executeQuery().use { rs ->

                        while (rs.next()) {

                            // NULL descriptions become empty text, so the prefix tests below
                            // always have a string to check.
                            val descripcion = rs.getString("cued_descripcion") ?: ""
                            // Lógica de detección por el prefijo de la descripción
                            val esMD = descripcion.startsWith("**")
                            // Examples: "**SIN HIELO" marks a comment line, while ">>NO PAPAYA",
                            // "CON QUESO" and "SIN CEBOLLA" mark a modifier. The checks are case
                            // sensitive, so "con queso" matches neither and the line counts as a
                            // plain article.
                            val esModificador = descripcion.startsWith(">>") || descripcion.startsWith("CON ") || descripcion.startsWith("SIN ")

                            // Quantity, price and amount keep the text the driver returns, with
                            // "0" or "0.00" when NULL. The two false arguments fill positional
                            // parameters of CuentaDetalleData.
                            lista.add(
                                CuentaDetalleData(
                                    cued_id = rs.getInt("cued_idcuenta"),
                                    cued_articuloId = rs.getInt("cued_idarticulo"),
                                    cued_idtemporal = rs.getInt("cued_idtemporal"),
                                    cued_descripcion = descripcion,
                                    cued_cantidad = rs.getString("cued_cantidad") ?: "0",
                                    cued_precio = rs.getString("cued_precio") ?: "0.00",
                                    cued_importe = rs.getString("cued_importe") ?: "0.00",
                                    esComentario = esMD,
                                    false,
                                    false,
                                    esModificador
                                )
                            )
                        }
                    }
                }
            }

            lista
        }

    suspend fun getLeerAreasDiferentes(
        idmesero: Int,
        context: Context
    ): List<AreaData> = withContext(Dispatchers.IO) {

        val lista = mutableListOf<AreaData>()

        // Usa la conexión del servidor
        val conexion = connectToDatabaseServidor()

        conexion?.use { con ->

            // Query base
            val sb = StringBuilder(
                """
            SELECT DISTINCT cue_idarearest
            FROM restcuentas
            WHERE cue_cancelada = 0 AND cue_cobrada = 0
        """.trimIndent()
            )

            // Filtro por mesero
            if (idmesero > 0) {
                // An idmesero of 0 or below means all waiters. idmesero 7 appends " AND
                // cue_idmesero = 7" to the WHERE conditions.
                sb.append(" AND cue_idmesero = $idmesero")
            }

            // ORDER BY is appended after the optional filter because SQL only accepts it after the
            // WHERE conditions.
            sb.append(" ORDER BY cue_idarearest")

            val query = sb.toString()

            con.createStatement().use { st ->
                st.executeQuery(query).use { rs ->

                    while (rs.next()) {
                        // DISTINCT yields one AreaData per area id that has at least one account
                        // neither cancelled nor charged.
                        lista.add(
                            AreaData(
                                cue_idarearest = rs.getInt(1)
                            )
                        )
                    }
                }
            }
        }

        return@withContext lista
    }

    suspend fun verificarCuentaCobrada(cueId: String): Boolean = withContext(Dispatchers.IO) {
        // false covers three cases: no connection, no account with that id, and a cue_cobrada
        // other than 1.
        var yaCobrada = false

        connectToDatabaseServidor()?.use { conexion ->
            val query = "SELECT cue_cobrada FROM restcuentas WHERE cue_id = ?"

            conexion.prepareStatement(query).use { statement ->
                statement.setString(1, cueId)

                statement.executeQuery().use { result ->
                    // Si encuentra el registro, lee el valor del campo cue_cobrada
                    if (result.next()) {
                        val cobrada = result.getInt("cue_cobrada")

                        // Se considera cobrada si cue_cobrada es igual a 1
                        if (cobrada == 1) {
                            yaCobrada = true
                        }
                    }
                }
            }
        }

        return@withContext yaCobrada
    }


    suspend fun getLeerAreasActivas(): List<AreaActivaData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<AreaActivaData>()

        // Lists areas that are both enabled and active, alphabetically, from the configured
        // catalog rather than the server one.
        connectToDatabase()?.use { conexion ->
            // Solo áreas con are_status = 1 y are_activa = 1
            val query = "SELECT are_id, are_nombre FROM zzrestareas WHERE are_status = 1 AND are_activa = 1 ORDER BY are_nombre"

            conexion.createStatement().use { statement ->
                statement.executeQuery(query).use { result ->
                    while (result.next()) {
                        lista.add(
                            AreaActivaData(
                                are_nombre = result.getString(2), // are_nombre
                                are_id = result.getInt(1)     // are_id
                            )
                        )
                    }
                }
            }
        }
        return@withContext lista
    }

    suspend fun getLeerCuentasPorMesero(
        idmesero: Int,
        idarearest: Int,
        cobrada: Int,
        context: Context
    ): List<CuentaPorMeseroData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<CuentaPorMeseroData>()

        // Runs on the server catalog but joins employees from versatilvenlocal by three-part name,
        // so both databases must be reachable from the same server connection.
        connectToDatabaseServidor()?.use { conexion ->
            // Agregamos el LEFT JOIN para traer el NOMBRE del mesero
            var query = """
            SELECT 
                rc.*,
                ISNULL(ze.empl_nombre, 'SIN ASIGNAR') AS empl_nombre
            FROM restcuentas rc
            LEFT JOIN [versatilvenlocal].[dbo].[zzempleados] ze 
                ON rc.cue_idmesero = ze.empl_id
            WHERE rc.cue_cancelada = 0 AND rc.cue_cobrada = $cobrada
        """.trimIndent()

            // Filtros opcionales por mesero y por área
            if (idmesero > 0) query += " AND rc.cue_idmesero = $idmesero"
            if (idarearest > 0) query += " AND rc.cue_idarearest = $idarearest"

            // Filters apply only for positive ids: idmesero 3 with idarearest 0 adds just the
            // waiter filter, and both 0 list every non-cancelled account whose cue_cobrada equals
            // cobrada.
            conexion.createStatement().use { statement ->
                statement.executeQuery(query).use { result ->
                    while (result.next()) {
                        // Columns are read by name from rc.*, so renaming a restcuentas column
                        // makes this mapping throw SQLException at run time. The service amount is
                        // read as a double and the service percentage as text.
                        lista.add(
                            CuentaPorMeseroData(
                                cue_id         = result.getString("cue_id"),
                                cue_idsucursal = result.getInt("cue_idsucursal"),
                                cue_idterminal = result.getInt("cue_idterminal"),
                                cue_serImport  = result.getDouble("cue_servicioimporte"),
                                cue_serImportPorc = result.getString("cue_servicioporciento"),
                                cue_idarea     = result.getInt("cue_idarearest"),
                                cue_folio      = result.getInt("cue_folio"),
                                cue_fechainicio= result.getString("cue_fechainicio"),
                                cue_fechafin   = result.getString("cue_fechafin"),
                                cue_persona    = result.getInt("cue_personas"),
                                cue_referencia = result.getString("cue_referencia"),
                                cue_total      = result.getString("cue_total"),
                                cue_subtotal   = result.getString("cue_subtotal"),
                                cue_servicioporcint= result.getInt("cue_servicioporcint"),
                                cue_grantotal  = result.getString("cue_grantotal"),
                                cue_idmesero   = result.getInt("cue_idmesero"), // ID del mesero
                                cue_nombremesero= result.getString("empl_nombre") // Nombre del mesero o 'SIN ASIGNAR'
                            )
                        )
                    }
                }
            }
        }
        return@withContext lista
    }

    /**
     * A Set collapses repeated permission rows. No connection and no permissions both give an
     * empty set.
     */
    suspend fun getAllPermisos(idEmpleado: Int): Set<String> = withContext(Dispatchers.IO) {
        val permisos = mutableSetOf<String>()
        connectToDatabase()?.use { conn ->
            val query = """
                SELECT per_permiso
                FROM zzempleadospermisos
                WHERE per_idempleado = $idEmpleado
            """.trimIndent()

            conn.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        permisos.add(rs.getString(1))
                    }
                }
            }
        }
        permisos
    }

    /**
     * All active employees sorted by name, with NULL text columns turned into empty strings,
     * unlike the quick-password lookup.
     */
    suspend fun getEmpleadosActivos(context: Context): List<EmpleadoData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<EmpleadoData>()

        connectToDatabase()?.use { conn ->
            val query = "SELECT empl_id, empl_nombre, empl_password, empl_passwordrapido FROM zzempleados WHERE empl_status = 1 ORDER BY empl_nombre ASC"

            conn.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt("empl_id")
                        val nombre = rs.getString("empl_nombre") ?: ""
                        val password = rs.getString("empl_password") ?: ""
                        val passwordRapido = rs.getString("empl_passwordrapido") ?: ""
                        lista.add(EmpleadoData(id, nombre, password, passwordRapido))
                    }
                }
            }
        }
        lista
    }

    suspend fun getDepartamentoClasificacionActivos(grupoRestaurant: Int): List<DepartamentoClasificacionData> =
        withContext(Dispatchers.IO) {
            val lista = mutableListOf<DepartamentoClasificacionData>()

            // Only departments that are active, enabled for sale and in the given restaurant group
            // are listed, ordered by fil_posicion.
            connectToDatabase()?.use { conn ->
                val query = """
                SELECT  fil_consecutivo, fil_id, fil_idfiltros1, fil_nombre, fil_comisionventa,
                        fil_caracterrecibo, fil_nombrecorto, fil_a, fil_r, fil_g, fil_b, fil_bold,
                        fil_White, fil_vernombre, fil_imagen, fil_imagenstretch, fil_posicion,
                        fil_activoenventa, fil_gruporestaurant, fil_status, fil_idobjetoimpuesto,
                        fil_comisiontipo, fil_porcientoespecial, fil_factor3, fil_factor4,
                        fil_factor2, fil_idredondeo
                FROM    zzarticulosclasificacion2
                WHERE   fil_status = 1
                    AND fil_activoenventa = 1
                    AND fil_gruporestaurant = $grupoRestaurant
                ORDER BY fil_posicion
                """.trimIndent()

                conn.createStatement().use { st ->
                    st.executeQuery(query).use { rs ->
                        while (rs.next()) {
                            // fil_imagen is raw bytes and may be null. The commission, special
                            // percentage and factor columns stay text exactly as stored, while
                            // NULL integers read as 0.
                            lista.add(
                                DepartamentoClasificacionData(
                                    filConsecutivo = rs.getLong("fil_consecutivo"),
                                    filId = rs.getInt("fil_id"),
                                    filIdFiltros1 = rs.getInt("fil_idfiltros1"),
                                    filNombre = rs.getString("fil_nombre"),
                                    filComisionVenta = rs.getString("fil_comisionventa"),
                                    filCaracterRecibo = rs.getString("fil_caracterrecibo"),
                                    filNombreCorto = rs.getString("fil_nombrecorto"),
                                    filA = rs.getInt("fil_a"),
                                    filR = rs.getInt("fil_r"),
                                    filG = rs.getInt("fil_g"),
                                    filB = rs.getInt("fil_b"),
                                    filBold = rs.getInt("fil_bold"),
                                    filWhite = rs.getInt("fil_White"),
                                    filVerNombre = rs.getString("fil_vernombre"),
                                    filImagen = rs.getBytes("fil_imagen"),
                                    filImagenStretch = rs.getInt("fil_imagenstretch"),
                                    filPosicion = rs.getInt("fil_posicion"),
                                    filActivoEnVenta = rs.getInt("fil_activoenventa"),
                                    filGrupoRestaurant = rs.getInt("fil_gruporestaurant"),
                                    filStatus = rs.getInt("fil_status"),
                                    filIdObjetoImpuesto = rs.getInt("fil_idobjetoimpuesto"),
                                    filComisionTipo = rs.getInt("fil_comisiontipo"),
                                    filPorcientoEspecial = rs.getString("fil_porcientoespecial"),
                                    filFactor3 = rs.getString("fil_factor3"),
                                    filFactor4 = rs.getString("fil_factor4"),
                                    filFactor2 = rs.getString("fil_factor2"),
                                    filIdRedondeo = rs.getInt("fil_idredondeo")
                                )
                            )
                        }
                    }
                }
            }
            lista
        }

    suspend fun getArticulos(artt_idcla1: Int): List<ArticuloData> = withContext(Dispatchers.IO) {

        val articulos = mutableListOf<ArticuloData>()

        // Without a connection the empty list is returned before either query runs.
        val connection = connectToDatabase() ?: return@withContext articulos

        connection.use { conn ->

            // Primero obtener todos los IDs de artículos que son combos
            val comboArticleIds = mutableSetOf<Int>()
            // Reading every combo parent id once lets each article be tested in memory instead of
            // with one query per row. Both queries share this one connection.
            conn.createStatement().use { statement ->
                val comboQuery = """
                SELECT DISTINCT com_idartpadre
                FROM zzarticuloscombos
            """.trimIndent()

                statement.executeQuery(comboQuery).use { rs ->
                    while (rs.next()) {
                        comboArticleIds.add(rs.getInt("com_idartpadre"))
                    }
                }
            }


            // The parameter is compared against artt_idcla2, and only active touch articles are
            // listed, in artt_posicioncla2 order. The LEFT JOINs keep articles with no price or
            // catalogue row, leaving those columns NULL.
            val query = """
                SELECT  artt_id, artt_idcla1, artt_idcla2, artt_favorito, artt_nombrecorto,
                        artt_a, artt_r, artt_g, artt_b, artt_bold, artt_white,
                        artt_vernombre, artt_imagen, artt_imagenstretch,
                        artt_posicion, artt_posicioncla2, artt_status,
                        spa.spre_precio,
                        spa.spre_costounidadm1,
                        spa.spre_margen,
                        zart.art_idareaproduccion
                FROM    zzarticulostouch AS ATOUCH
                LEFT JOIN zzsucursalespreciosarticulos AS spa
                       ON ATOUCH.artt_id = spa.spre_idarticulo 
                LEFT JOIN zzarticulos AS zart
                       ON zart.art_id = spa.spre_idarticulo
                WHERE   artt_status = 1 AND artt_idcla2 = $artt_idcla1
                ORDER BY artt_posicioncla2
            """.trimIndent()

            conn.createStatement().use { statement ->
                statement.executeQuery(query).use { rs ->

                    while (rs.next()) {

                        // ---- LECTURA DESDE RESULTSET ----
                        val precio = rs.getString("spre_precio")
                        val costoUnidad = rs.getString("spre_costounidadm1")
                        val margen = rs.getString("spre_margen")
                        val artId = rs.getInt("artt_id")
                        val idAreaProduccion = rs.getInt("art_idareaproduccion")

                        // ⚠️ USAR EL CAMPO CORRECTO
                        val esCombo = comboArticleIds.contains(artId)

                        if (rs.wasNull()) {
                            // se vuelve a leer la columna; el valor no se usa
                            rs.getInt("art_idareaproduccion")
                        }

                        // ---- MAPEO AL MODELO Largo ----
                        val articulo = ArticuloData(
                            id = artId,

                            idCla1 = rs.getInt("artt_idcla1"),
                            idCla2 = rs.getInt("artt_idcla2"),

                            favorito = rs.getInt("artt_favorito") == 1,
                            nombreCorto = rs.getString("artt_nombrecorto") ?: "",

                            a = rs.getInt("artt_a"),
                            r = rs.getInt("artt_r"),
                            g = rs.getInt("artt_g"),
                            b = rs.getInt("artt_b"),
                            bold = rs.getInt("artt_bold") == 1,
                            white = rs.getInt("artt_white") == 1,

                            verNombre = rs.getInt("artt_vernombre") == 1,
                            imagen = rs.getBytes("artt_imagen"),
                            imagenStretch = rs.getInt("artt_imagenstretch") == 1,

                            posicion = rs.getInt("artt_posicion"),
                            posicionCla2 = rs.getInt("artt_posicioncla2"),
                            status = rs.getInt("artt_status") == 1,
                            artc_precio = precio,
                            idAreaProd = idAreaProduccion,
                            esCombo = esCombo, // ← USAR LA VARIABLE CALCULADA
                            costoUnidadM1 = toDoubleSafe(costoUnidad),
                            margen = toDoubleSafe(margen)
                        )

                        articulos.add(articulo)
                    }
                }
            }
        }

        articulos
    }

    /**
     * Obtiene todos los artículos que están asociados a combos (tienen componentes)
     */
    suspend fun obtenerTodosLosCombos(): Set<Int> = withContext(Dispatchers.IO) {
        // Runs the same DISTINCT query as the first step of getArticulos. An empty set means
        // either no combos or no connection, and only the log line tells which.
        val comboArticleIds = mutableSetOf<Int>()
        val conn = connectToDatabase()

        if (conn != null) {
            conn.use { connection ->
                val query = """
                    SELECT DISTINCT com_idartpadre
                    FROM zzarticuloscombos
                """.trimIndent()

                connection.createStatement().use { stmt ->
                    stmt.executeQuery(query).use { rs ->
                        while (rs.next()) {
                            comboArticleIds.add(rs.getInt("com_idartpadre"))
                        }
                    }
                }

                Log.d("DB_COMBO", "✅ IDs de artículos combo obtenidos: ${comboArticleIds.size} elementos")
            }
        } else {
            Log.e("DB_COMBO", "❌ No se pudo conectar a la base de datos")
        }

        comboArticleIds
    }

    /**
     * Verifica si un artículo específico es un combo
     */
    suspend fun esArticuloCombo(idArticulo: Int): Boolean = withContext(Dispatchers.IO) {
        // COUNT(*) always returns one row, so esCombo is false only when no combo row has this
        // parent or the connection failed.
        var esCombo = false
        val conn = connectToDatabase()

        if (conn != null) {
            conn.use { connection ->
                val query = """
                    SELECT COUNT(*) as count 
                    FROM zzarticuloscombos 
                    WHERE com_idartpadre = ?
                """.trimIndent()

                connection.prepareStatement(query).use { stmt ->
                    stmt.setInt(1, idArticulo)
                    stmt.executeQuery().use { rs ->
                        if (rs.next()) {
                            esCombo = rs.getInt("count") > 0
                        }
                    }
                }
            }
        }

        esCombo
    }

    /**
     * Commas are stripped as thousand separators before parsing: "1,234.50" gives 1234.5, and null
     * or non-numeric text gives 0.0. A comma written as a decimal mark is dropped too, so "12,5"
     * becomes 125.0.
     */
    fun parseDoubleSafe(rawValue: String?): Double {
        return rawValue
            ?.replace(",", "")
            ?.toDoubleOrNull()
            ?: 0.0
    }

    /**
     * Private twin of parseDoubleSafe with the same comma-stripping rule, used for cost and margin
     * in getArticulos.
     */
    private fun toDoubleSafe(value: String?): Double =
        value?.replace(",", "")?.toDoubleOrNull() ?: 0.0
    /**
     * The inner JOIN drops combo components that have no touch-article row. A NULL name falls back
     * to empty text.
     */
    suspend fun getCombosByArticulo(
        idArticulo: Int
    ): List<ComboData> = withContext(Dispatchers.IO) {

        val lista = mutableListOf<ComboData>()
        // Returns early only when connecting fails. The query text below is then built while the
        // connection is already open.
        val conn = connectToDatabase() ?: return@withContext lista

        val query = """
        SELECT com_idartcombo, art.artt_nombrecorto
        FROM dbo.zzarticuloscombos AS com
        JOIN dbo.zzarticulostouch AS art
            ON art.artt_id = com.com_idartcombo
        WHERE com.com_idartpadre = $idArticulo
    """.trimIndent()

        conn.use { connection ->
            connection.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        lista.add(
                            ComboData(
                                comIdArtCombo = rs.getInt("com_idartcombo"),
                                artNombreCorto = rs.getString("artt_nombrecorto") ?: ""
                            )
                        )
                    }
                }
            }
        }

        lista
    }

    /**
     * Elimina el combo de la cuenta: las filas de restcuentasdetallecombo con la posición padre
     * encontrada y la fila padre de restcuentasdetalle con el idTemporal indicado.
     * Confirma la transacción solo si se eliminó alguna fila.
     */
    suspend fun eliminarComboYVariantes(
        idCuenta: Long,
        idArticulo: Int,
        comanda: Int,
        idTemporalPadre: Int
    ): Boolean = withContext(Dispatchers.IO) {
        // The elvis at the end turns a failed connection into false. Otherwise the block's last
        // expression, eliminacionesExitosas, is the result.
        connectToDatabaseServidor()?.use { conn ->
            var eliminacionesExitosas = false
            try {
                // With autoCommit off, the one or two deletes below form a single unit that is
                // committed or rolled back together.
                conn.autoCommit = false

                // 1. OBTENER cued_posicionpadre REAL
                var posicionPadre: Int? = null
                // TOP 1 takes one combo row's parent position for this account, parent article and
                // comanda. Without ORDER BY, the server chooses which row when several instances
                // share the comanda.
                conn.prepareStatement("""
                SELECT TOP 1 cued_posicionpadre 
                FROM restcuentasdetallecombo 
                WHERE cued_idcuenta = ? 
                  AND cued_idarticulopadre = ? 
                  AND cued_comanda = ?
            """.trimIndent()).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idArticulo)
                    ps.setInt(3, comanda)
                    ps.executeQuery().use { rs ->
                        if (rs.next()) {
                            posicionPadre = rs.getInt("cued_posicionpadre")
                            Log.d("ELIMINAR_COMBO", "cued_posicionpadre = $posicionPadre")
                        }
                    }
                }

                // Counts rows from both deletes. For example, 3 component rows plus 1 parent row
                // give 4 and a commit, while 0 gives a rollback and false.
                var filasEliminadas = 0

                // 2. BORRAR DESDE restcuentasdetallecombo (si existe)
                posicionPadre?.let { pos ->
                    val sqlCombo = """
                    DELETE FROM restcuentasdetallecombo 
                    WHERE cued_idcuenta = ? 
                      AND cued_idarticulopadre = ? 
                      AND cued_comanda = ? 
                      AND cued_posicionpadre = ?
                """.trimIndent()
                    // Runs only when the lookup found a parent position. Without combo rows, only
                    // the parent line below is deleted.
                    conn.prepareStatement(sqlCombo).use { ps ->
                        ps.setLong(1, idCuenta)
                        ps.setInt(2, idArticulo)
                        ps.setInt(3, comanda)
                        ps.setInt(4, pos)
                        filasEliminadas += ps.executeUpdate()
                    }
                }

                // 3. BORRAR DESDE restcuentasdetalle (USANDO idTemporal PASADO)
                val sqlPadre = """
                DELETE FROM restcuentasdetalle 
                WHERE cued_idcuenta = ? 
                  AND cued_idtemporal = ? 
                  AND cued_idarticulo = ?
            """.trimIndent()
                // The parent row is matched by the idTemporalPadre passed in and the article id,
                // independently of the position found above.
                conn.prepareStatement(sqlPadre).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporalPadre)
                    ps.setInt(3, idArticulo)
                    filasEliminadas += ps.executeUpdate()
                }

                if (filasEliminadas > 0) {
                    conn.commit()
                    eliminacionesExitosas = true
                    Log.d("ELIMINAR_COMBO", "\u00c9XITO: $filasEliminadas filas eliminadas (cuenta=$idCuenta, art=$idArticulo, comanda=$comanda, idTemp=$idTemporalPadre)")
                } else {
                    conn.rollback()
                    Log.w("ELIMINAR_COMBO", "Nada eliminado")
                }

            } catch (e: Exception) {
                // Any failure, including one in the first SELECT, rolls back and leaves the result
                // false. The exception is logged, not rethrown.
                conn.rollback()
                Log.e("ELIMINAR_COMBO", "Error", e)
            }
            eliminacionesExitosas
        } ?: false
    }

    suspend fun getComboItems(idArticuloPadre: Int): List<ComboItemData> = withContext(Dispatchers.IO) {
        val comboItems = mutableListOf<ComboItemData>()

        fun toDoubleSafe(s: String?): Double = s?.replace(",", "")?.toDoubleOrNull() ?: 0.0

        // Components must have a touch-article row (inner JOIN) but may lack a price row (LEFT
        // JOIN), and come out ordered by the component's artt_posicion.
        connectToDatabase()?.use { conn ->
            conn.prepareStatement(
                "SELECT zac.com_idartpadre, zac.com_idarticulo, zac.com_cantidad,\n" +
                        "       zat.artt_nombrecorto, zat.artt_posicion,\n" +
                        "       spa.spre_precio, spa.spre_costounidadm1, spa.spre_margen\n" +
                        "FROM zzarticuloscombos AS zac \n" +
                        "JOIN zzarticulostouch AS zat ON zac.com_idarticulo = zat.artt_id\n" +
                        "LEFT JOIN zzsucursalespreciosarticulos AS spa ON zac.com_idarticulo = spa.spre_idarticulo\n" +
                        "WHERE zac.com_idartpadre = ?\n" +
                        "ORDER BY zat.artt_posicion"
            ).use { stmt ->
                stmt.setInt(1, idArticuloPadre)
                stmt.executeQuery().use { rs ->
                    while (rs.next()) {
                        // A NULL price becomes the text "0.00", so the price string is never null.
                        // Cost and margin stay nullable text until converted, with 0.0 for NULL.
                        val precioStr = rs.getString("spre_precio") ?: "0.00"
                        val costoStr  = rs.getString("spre_costounidadm1")
                        val margenStr = rs.getString("spre_margen")

                        val precioDouble = toDoubleSafe(precioStr)
                        val costoDouble  = toDoubleSafe(costoStr)
                        val margenDouble = toDoubleSafe(margenStr)

                        val cantidadInt  = rs.getInt("com_cantidad")

                        // ComboItemData is built positionally, so the argument order must match
                        // its constructor. The component id appears twice, the quantity both as
                        // Int and as Double, the name twice and the price double twice.
                        comboItems.add(
                            ComboItemData(
                                rs.getInt("com_idartpadre"),
                                rs.getInt("com_idarticulo"),
                                cantidadInt,
                                rs.getString("artt_nombrecorto") ?: "",
                                rs.getInt("artt_posicion"),
                                precioStr,
                                costoDouble,
                                margenDouble,
                                false,
                                1,
                                null, null, null, null, null, null, null, null, null,
                                rs.getInt("com_idarticulo"),
                                null, null, null, null, null, null, null,
                                cantidadInt.toDouble(),
                                rs.getString("artt_nombrecorto") ?: "",
                                null,
                                costoDouble,
                                margenDouble,
                                precioDouble,
                                precioDouble,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null
                            )
                        )
                    }
                }
            }
        }
        comboItems
    }

    /**
     * Queries against the external database: combos of an article, totals of an account
     * and checks of account details.
     */
    suspend fun hasCombos(idArticulo: Int): Boolean = withContext(Dispatchers.IO) {
        // rs.next() is true as soon as one combo row has this parent, so this returns the same
        // answer as esArticuloCombo for the same id.
        var tieneCombos = false
        connectToDatabase()?.use { conn ->
            val sql = """
            SELECT DISTINCT com_idartpadre 
            FROM zzarticuloscombos 
            WHERE com_idartpadre = ?
        """.trimIndent()
            conn.prepareStatement(sql).use { stmt ->
                stmt.setInt(1, idArticulo)
                stmt.executeQuery().use { rs ->
                    tieneCombos = rs.next()
                }
            }
        }
        return@withContext tieneCombos
    }

    suspend fun getCuentaTotales(idCuenta: String): CuentaTotalesData? = withContext(Dispatchers.IO) {
        // Stays null when there is no connection or no account row, so callers must handle null
        // rather than an empty object.
        var totales: CuentaTotalesData? = null

        val dataBaseServidor = connectToDatabaseServidor()
        dataBaseServidor?.use { connection ->
            val query = """
                SELECT CUE_ID, CUE_SUBTOTAL, CUE_IVA, CUE_IMPUESTOS, CUE_TOTAL, CUE_GRANTOTAL
                FROM RESTCUENTAS
                WHERE CUE_ID = ?
            """.trimIndent()

            connection.prepareStatement(query).use { statement ->
                statement.setString(1, idCuenta)
                statement.executeQuery().use { resultSet ->
                    if (resultSet.next()) {
                        // Amounts keep the text the driver returns for each column, and only the
                        // id is read as a number.
                        totales = CuentaTotalesData(
                            cue_id = resultSet.getInt("CUE_ID"),
                            cue_subtotal = resultSet.getString("CUE_SUBTOTAL"),
                            cue_iva = resultSet.getString("CUE_IVA"),
                            cue_impuestos = resultSet.getString("CUE_IMPUESTOS"),
                            cue_total = resultSet.getString("CUE_TOTAL"),
                            cue_grantotal = resultSet.getString("CUE_GRANTOTAL")
                        )
                    }
                }
            }
        }

        return@withContext totales
    }

    /**
     * Diagnostic only: it logs the first match from each detail table for the account and temporal
     * id and returns nothing to the caller.
     */
    suspend fun verificarDatosEnBD(idCuenta: Long, idTemporal: Int) {
        withContext(Dispatchers.IO) {
            connectToDatabaseServidor()?.use { conn ->
                // Verificar en restcuentasdetalle
                val queryNormal = """
                    SELECT cued_idtemporal, cued_idarticulo, cued_comanda, cued_descripcion
                    FROM restcuentasdetalle 
                    WHERE cued_idcuenta = ? AND cued_idtemporal = ?
                """.trimIndent()

                conn.prepareStatement(queryNormal).use { stmt ->
                    stmt.setLong(1, idCuenta)
                    stmt.setInt(2, idTemporal)
                    stmt.executeQuery().use { rs ->
                        if (rs.next()) {
                            Log.d("VERIFICAR_BD", "ENCONTRADO en restcuentasdetalle: IDTemp=${rs.getInt("cued_idtemporal")}, Art=${rs.getInt("cued_idarticulo")}, Comanda=${rs.getInt("cued_comanda")}")
                        } else {
                            Log.d("VERIFICAR_BD", "NO encontrado en restcuentasdetalle")
                        }
                    }
                }

                // Verificar en restcuentasdetallecombo
                val queryCombo = """
                    SELECT cued_idtemporal, cued_idarticulo, cued_comanda, cued_descripcion
                    FROM restcuentasdetallecombo 
                    WHERE cued_idcuenta = ? AND cued_idtemporal = ?
                """.trimIndent()

                conn.prepareStatement(queryCombo).use { stmt ->
                    stmt.setLong(1, idCuenta)
                    stmt.setInt(2, idTemporal)
                    stmt.executeQuery().use { rs ->
                        if (rs.next()) {
                            Log.d("VERIFICAR_BD", "ENCONTRADO en restcuentasdetallecombo: IDTemp=${rs.getInt("cued_idtemporal")}, Art=${rs.getInt("cued_idarticulo")}, Comanda=${rs.getInt("cued_comanda")}")
                        } else {
                            Log.d("VERIFICAR_BD", "NO encontrado en restcuentasdetallecombo")
                        }
                    }
                }
            }
        }
    }

    // Loads the detailed list of items on a bill: parent articles, their variants and the
    // combo components, ordered for display.
    suspend fun getDetalleCuentaArticuloCompleto(idCuenta: String): List<ComandaArticuloCompletoData> = withContext(Dispatchers.IO) {
        // Three SELECTs joined by UNION ALL. They cover parent lines (subposicion 0), lines with
        // subposicion above 0 tied to the parent at the same posicion, and combo components, each
        // filtered by the account id.
        val lista = mutableListOf<ComandaArticuloCompletoData>()
        val connection = connectToDatabaseServidor()
        // Price and touch-article columns come from versatilvenlocal by three-part name, so they
        // are NULL when the article has no row there.
        connection?.use { conn ->
            val query = """
                -- ***************************************************************
                -- 1. ARTÍCULOS PADRES (todos los artículos principales)
                -- ***************************************************************
                SELECT 
                    cd.cued_idcuenta, 
                    cd.cued_idarticulo, 
                    cd.cued_descripcion, 
                    cd.cued_cantidad,
                    cd.cued_idtemporal,
                    cd.cued_comanda,
                    cd.cued_idvariante,
                    cd.cued_subposicion,
                    cd.cued_posicion,
                    
                    -- Precios e información adicional
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    'ARTICULO_PADRE' AS tipo_registro,
                    0 AS nivel_jerarquia,
                    0 AS es_comentario,
                    cd.cued_idarticulo AS grupo_padre_id,
                    cd.cued_descripcion AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS cd
                
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON cd.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON cd.cued_idarticulo = a.artt_id
                       
                WHERE cd.cued_idcuenta = ? 
                  AND cd.cued_subposicion = 0

                UNION ALL

                -- ***************************************************************
                -- 2. VARIANTES DE ARTÍCULOS PADRES (como >>NO PAPAYA)
                -- ***************************************************************
                SELECT 
                    rcd1.cued_idcuenta, 
                    rcd1.cued_idarticulo, 
                    rcd1.cued_descripcion, 
                    rcd1.cued_cantidad,
                    rcd1.cued_idtemporal,
                    rcd1.cued_comanda,
                    rcd1.cued_idvariante,
                    rcd1.cued_subposicion,
                    rcd1.cued_posicion,
                    
                    -- Precios e información adicional
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    'VARIANTE_PADRE' AS tipo_registro,
                    1 AS nivel_jerarquia,
                    0 AS es_comentario,
                    (SELECT cd2.cued_idarticulo 
                     FROM restcuentasdetalle cd2 
                     WHERE cd2.cued_idcuenta = rcd1.cued_idcuenta 
                       AND cd2.cued_posicion = rcd1.cued_posicion 
                       AND cd2.cued_subposicion = 0) AS grupo_padre_id,
                    (SELECT cd2.cued_descripcion 
                     FROM restcuentasdetalle cd2 
                     WHERE cd2.cued_idcuenta = rcd1.cued_idcuenta 
                       AND cd2.cued_posicion = rcd1.cued_posicion 
                       AND cd2.cued_subposicion = 0) AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS rcd1
                
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON rcd1.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON rcd1.cued_idarticulo = a.artt_id
                       
                WHERE rcd1.cued_idcuenta = ? 
                  AND rcd1.cued_subposicion > 0

                UNION ALL

                -- ***************************************************************
                -- 3. COMPONENTES DE COMBOS Y SUS VARIANTES
                -- ***************************************************************
                SELECT 
                    rcdc.cued_idcuenta,
                    rcdc.cued_idarticulo AS cued_idarticulo, 
                    rcdc.cued_descripcion, 
                    rcdc.cued_cantidad,
                    rcdc.cued_idtemporal,
                    RCD.cued_comanda,
                    rcdc.cued_idvariante,
                    rcdc.cued_subposicion,
                    rcdc.cued_posicionpadre AS cued_posicion,
                    
                    -- Precios e información adicional del componente
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH del componente
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 'VARIANTE_COMPONENTE'
                        ELSE 'COMBO_COMPONENTE'
                    END AS tipo_registro,
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 2  -- Variantes de componentes son nivel 2
                        ELSE 1                                -- Componentes directos son nivel 1
                    END AS nivel_jerarquia,
                    0 AS es_comentario,
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 
                            (SELECT rcdc_base.cued_idarticulo 
                             FROM restcuentasdetallecombo rcdc_base 
                             WHERE rcdc_base.cued_idcuenta = rcdc.cued_idcuenta 
                               AND rcdc_base.cued_posicionpadre = rcdc.cued_posicionpadre
                               AND rcdc_base.cued_idarticulo = rcdc.cued_idarticulo
                               AND rcdc_base.cued_idvariante = 0)
                        ELSE rcdc.cued_idarticulo
                    END AS grupo_padre_id,
                    RCD.cued_descripcion AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS RCD
                INNER JOIN restcuentasdetallecombo AS rcdc
                    ON rcdc.cued_idarticulopadre = RCD.cued_idarticulo
                    AND rcdc.cued_idcuenta = RCD.cued_idcuenta
                    
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON rcdc.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON rcdc.cued_idarticulo = a.artt_id
                       
                WHERE RCD.cued_idcuenta = ? 
                  AND rcdc.cued_idarticulo IS NOT NULL
                
                ORDER BY 
                    cued_posicion,
                    grupo_padre_id,
                    nivel_jerarquia,
                    cued_subposicion
            """.trimIndent()

            // The ORDER BY applies to the whole union. Rows sort by cued_posicion, then
            // grupo_padre_id, then nivel_jerarquia (0 parent, 1 variant or component, 2 component
            // variant), then cued_subposicion.
            conn.prepareStatement(query).use { stmt ->
                // The same bill id is bound for each of the three SELECTs
                stmt.setString(1, idCuenta)
                stmt.setString(2, idCuenta)
                stmt.setString(3, idCuenta)
                stmt.executeQuery().use { rs ->

                    while (rs.next()) {
                        // tipo_registro is always one of the four literals the query produces, so
                        // the when below covers every row.
                        val tipoRegistro = rs.getString("tipo_registro")
                        val nivelJerarquia = rs.getInt("nivel_jerarquia")
                        // For a subposicion-above-0 line, grupo_padre_id comes from a subquery for
                        // the subposicion-0 line at the same posicion. If that line is missing the
                        // value is NULL, and getInt returns 0.
                        val grupoPadreId = rs.getInt("grupo_padre_id")
                        val articuloPadreDesc = rs.getString("articulo_padre_descripcion")

                        // Indentación visual para estructura jerárquica
                        val descripcionMostrar = when {
                            // Example: a COMBO_COMPONENTE "PAPAS" is shown as "  └─ PAPAS" and a
                            // VARIANTE_PADRE ">>NO PAPAYA" as "  ├─ >>NO PAPAYA". ARTICULO_PADRE
                            // lines keep their text unchanged.
                            tipoRegistro.startsWith("COMBO") || tipoRegistro.startsWith("VARIANTE_COMPONENTE") ->
                                "  └─ " + rs.getString("cued_descripcion")
                            tipoRegistro == "VARIANTE_PADRE" ->
                                "  ├─ " + rs.getString("cued_descripcion")
                            else -> rs.getString("cued_descripcion")
                        }

                        // The price stays text, while cost and margin are parsed with the
                        // comma-stripping rule, so "1,200.50" becomes 1200.5 and NULL becomes 0.0.
                        val precio = rs.getString("spre_precio")
                        val costoStr = rs.getString("spre_costounidadm1")
                        val margenStr = rs.getString("spre_margen")

                        val cuentaId = rs.getInt("cued_idcuenta")
                        val articuloId = rs.getInt("cued_idarticulo")
                        // A NULL quantity becomes "1" here, while other readers in this class
                        // default to "0".
                        val cantidad = rs.getString("cued_cantidad") ?: "1"
                        val idTemporal = rs.getInt("cued_idtemporal")
                        val comanda = rs.getString("cued_comanda")
                        val idVariante = rs.getInt("cued_idvariante")

                        val costo = costoStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        val margen = margenStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0

                        // Campos adicionales de ZZARTICULOSTOUCH
                        val idCla1 = rs.getInt("artt_idcla1")
                        val idCla2 = rs.getInt("artt_idcla2")
                        val favorito = rs.getInt("artt_favorito") == 1
                        val nombreCorto = rs.getString("artt_nombrecorto") ?: ""
                        val artA = rs.getInt("artt_a")
                        val artR = rs.getInt("artt_r")
                        val artG = rs.getInt("artt_g")
                        val artB = rs.getInt("artt_b")
                        val bold = rs.getInt("artt_bold") == 1
                        val white = rs.getInt("artt_white") == 1
                        val verNombre = rs.getInt("artt_vernombre") == 1
                        val imagen = rs.getBytes("artt_imagen")
                        val imagenStretch = rs.getInt("artt_imagenstretch") == 1
                        val posicion = rs.getInt("artt_posicion")
                        val posicionCla2 = rs.getInt("artt_posicioncla2")
                        val status = rs.getInt("artt_status") == 1

                        // es_comentario: 1 es true
                        val esComentario = rs.getInt("es_comentario") == 1

                        lista.add(
                            ComandaArticuloCompletoData(
                                cued_idcuenta = cuentaId,
                                cued_idarticulo = articuloId,
                                cued_descripcion = descripcionMostrar,
                                cued_cantidad = cantidad,
                                cued_idtemporal = idTemporal,
                                cued_comanda = comanda,
                                cued_idvariante = idVariante,
                                nivelJerarquia = nivelJerarquia,
                                esComentario = esComentario,
                                // Campos para la estructura jerárquica
                                tipoRegistro = tipoRegistro,
                                grupoPadreId = grupoPadreId,
                                articuloPadreDescripcion = articuloPadreDesc,
                                spre_precio = precio,
                                spre_margen = margen,
                                spre_costounidadm1 = costo,
                                artt_idcla1 = idCla1,
                                artt_idcla2 = idCla2,
                                artt_favorito = favorito,
                                artt_nombrecorto = nombreCorto,
                                artt_a = artA,
                                artt_r = artR,
                                artt_g = artG,
                                artt_b = artB,
                                artt_bold = bold,
                                artt_white = white,
                                artt_vernombre = verNombre,
                                artt_imagen = imagen,
                                artt_imagenstretch = imagenStretch,
                                artt_posicion = posicion,
                                artt_posicioncla2 = posicionCla2,
                                artt_status = status
                            )
                        )
                    }
                }
            }
        }

        // The whole list is logged line by line after loading. With no connection, only the header
        // and a total of 0 are written.
        Log.d("DetalleCuentaCompleto", "=== ESTRUCTURA JERÁRQUICA CARGADA ===")
        lista.forEachIndexed { index, item ->
            Log.d("DetalleCuentaCompleto", "[$index] Nivel: ${item.nivelJerarquia} | Tipo: ${item.tipoRegistro} | Desc: ${item.cued_descripcion} | PadreID: ${item.grupoPadreId} | IDTemp: ${item.cued_idtemporal}")
        }
        Log.d("DetalleCuentaCompleto", "Total elementos: ${lista.size}")

        return@withContext lista
    }

    // Queries that load the product variants of a parent article, with and
    // without the "con/sin" filter.
    suspend fun getVariantes(idArticuloPadre: Int): List<VarianteData> = withContext(Dispatchers.IO) {
        val lista = ArrayList<VarianteData>()
        val conn = connectToDatabase() ?: return@withContext lista
        conn.use { c ->
            // Alias 'zv' para variantes, 'zs' para precios.
            // Convertimos 'margen' y 'costoUnidadM1' a FLOAT directamente en la consulta.
            val q = """
                SELECT 
                    zv.artv_id,
                    zv.artv_idarticulopater,
                    zv.artv_idarticuloinv,
                    zv.artv_idcla,
                    zv.artv_nombre,
                    zv.artv_cantidad,
                    zv.artv_precioneto,
                    zv.artv_activa,
                    zv.artv_nombrecorto,
                    zv.artv_a,
                    zv.artv_r,
                    zv.artv_g,
                    zv.artv_b,
                    zv.artv_bold,
                    zv.artv_white,
                    zv.artv_vernombre,
                    zv.artv_imagen,
                    zv.artv_imagenstretch,
                    zv.artv_posicioncla,
                    zv.artv_status,

                    -- 🔥 CORRECCIÓN AQUÍ
                    CONVERT(FLOAT, REPLACE(zs.spre_margen, ',', '')) as margen,

                    -- 🔥 recomendado también
                    CONVERT(FLOAT, REPLACE(zs.spre_costounidadm1, ',', '')) as costoUnidadM1

                FROM zzarticulosvariantes zv
                LEFT JOIN zzsucursalespreciosarticulos zs 
                    ON zv.artv_id = zs.spre_idarticulo
                WHERE zv.artv_idarticulopater = $idArticuloPadre
                  AND zv.artv_status = 1
                ORDER BY zv.artv_posicioncla
            """.trimIndent()

            // Filters on the parent article id and active status, ordered by artv_posicioncla. If
            // a price text is still not numeric after removing commas, CONVERT fails and the
            // SQLException reaches the caller.
            c.createStatement().use { stmt ->
                stmt.executeQuery(q).use { rs ->
                    while (rs.next()) {
                        // wasNull is checked right after each getter because getInt and getDouble
                        // return 0 for NULL. This keeps a missing price row (LEFT JOIN) as a null
                        // cost and margin instead of 0.0.
                        lista.add(
                            VarianteData(
                                artv_id = rs.getInt("artv_id"),
                                artv_idarticulopater = rs.getInt("artv_idarticulopater"),
                                artv_idarticuloinv = rs.getInt("artv_idarticuloinv"),
                                artv_idcla = rs.getInt("artv_idcla").let { if (rs.wasNull()) null else it },
                                artv_nombre = rs.getString("artv_nombre") ?: "",
                                artv_cantidad = rs.getString("artv_cantidad"),

                                // 🔹 Mantener precioneto como VARCHAR (como tu columna)
                                artv_precioneto = rs.getString("artv_precioneto"),

                                artv_activa = rs.getInt("artv_activa") == 1,
                                artv_nombrecorto = rs.getString("artv_nombrecorto") ?: "",
                                artv_a = rs.getInt("artv_a"),
                                artv_r = rs.getInt("artv_r"),
                                artv_g = rs.getInt("artv_g"),
                                artv_b = rs.getInt("artv_b"),
                                artv_bold = rs.getInt("artv_bold") == 1,
                                artv_white = rs.getInt("artv_white") == 1,
                                artv_vernombre = rs.getInt("artv_vernombre") == 1,
                                artv_imagen = rs.getBytes("artv_imagen"),
                                artv_imagenstretch = rs.getInt("artv_imagenstretch") == 1,
                                artv_posicioncla = rs.getInt("artv_posicioncla"),
                                artv_status = rs.getInt("artv_status") == 1,

                                // 🔥 CONVERTIDOS A DOUBLE (SIN STRING)
                                costoUnidadM1 = rs.getDouble("costoUnidadM1").let { if (rs.wasNull()) null else it },
                                margen = rs.getDouble("margen").let { if (rs.wasNull()) null else it }
                            )
                        )
                    }
                }
            }
        }

        return@withContext lista
    }

    suspend fun getVariantesConSin(idArticuloPadre: Int, tipo: String): List<VarianteData> =
        withContext(Dispatchers.IO) {
            val lista = ArrayList<VarianteData>()
            // Unlike getVariantes, this returns the shared emptyList() when connecting fails and
            // closes the connection in finally instead of through use.
            val conn = connectToDatabase() ?: return@withContext emptyList()

            val sql = buildString {
                append(
                    """
                SELECT
                    zv.artvc_id,
                    zv.artvc_idarticulopater,
                    zv.artvc_idarticuloinv,
                    zv.artvc_idcla,
                    zv.artvc_nombre,
                    zv.artvc_cantidad,
                    zv.artvc_precioneto,
                    zv.artvc_activa,
                    zv.artvc_nombrecorto,
                    zv.artvc_a, zv.artvc_r, zv.artvc_g, zv.artvc_b,
                    zv.artvc_bold, zv.artvc_white, zv.artvc_vernombre,
                    zv.artvc_imagen, zv.artvc_imagenstretch,
                    zv.artvc_posicioncla,
                    zv.artvc_status,
                    zv.artvc_con, zv.artvc_sin, zv.artvc_general,

                    -- 🔥 CORREGIDO AQUÍ
                    CONVERT(FLOAT, REPLACE(zs.spre_margen, ',', '')) as margen,

                    -- (opcional pero recomendado también)
                    CONVERT(FLOAT, REPLACE(zs.spre_costounidadm1, ',', '')) as costoUnidadM1

                FROM zzarticulosvariantesconsin zv
                LEFT JOIN zzsucursalespreciosarticulos zs 
                    ON zv.artvc_id = zs.spre_idarticulo
                WHERE zv.artvc_activa = 1
                  AND zv.artvc_status = 1
                  AND zv.artvc_idarticulopater = $idArticuloPadre
            """.trimIndent()
                )

                // 🔥 Filtro por tipo
                when (tipo.lowercase()) {
                    "general" -> append(" AND zv.artvc_general = 1")
                    "con" -> append(" AND zv.artvc_con = 1")
                    "sin" -> append(" AND zv.artvc_sin = 1")
                    "todos" -> {} // No filtro adicional
                    else -> {} // No filtro adicional
                }

                append(" ORDER BY zv.artvc_posicioncla")
            }

            // Errors are logged and swallowed, so a failure midway returns the variants read until
            // then instead of throwing.
            try {
                conn.createStatement().use { stmt ->
                    stmt.executeQuery(sql).use { rs ->
                        while (rs.next()) {
                            // Flags are read with getBoolean here, while getVariantes compares
                            // getInt with 1. artvc_idcla goes through getObject and Number, so a
                            // NULL stays null.
                            val item = VarianteData(
                                artv_id = rs.getInt("artvc_id"),
                                artv_idarticulopater = rs.getInt("artvc_idarticulopater"),
                                artv_idarticuloinv = rs.getInt("artvc_idarticuloinv"),
                                artv_idcla = rs.getObject("artvc_idcla")?.let { (it as? Number)?.toInt() },
                                artv_nombre = rs.getString("artvc_nombre") ?: "",
                                artv_cantidad = rs.getString("artvc_cantidad"),
                                artv_precioneto = rs.getString("artvc_precioneto"),

                                artv_activa = rs.getBoolean("artvc_activa"),
                                artv_nombrecorto = rs.getString("artvc_nombrecorto") ?: "",
                                artv_a = rs.getInt("artvc_a"),
                                artv_r = rs.getInt("artvc_r"),
                                artv_g = rs.getInt("artvc_g"),
                                artv_b = rs.getInt("artvc_b"),
                                artv_bold = rs.getBoolean("artvc_bold"),
                                artv_white = rs.getBoolean("artvc_white"),
                                artv_vernombre = rs.getBoolean("artvc_vernombre"),
                                artv_imagen = rs.getBytes("artvc_imagen"),
                                artv_imagenstretch = rs.getBoolean("artvc_imagenstretch"),
                                artv_posicioncla = rs.getInt("artvc_posicioncla"),
                                artv_status = rs.getBoolean("artvc_status"),

                                // 🔥 LEÍDOS COMO DOUBLE
                                margen = rs.getDouble("margen").let { if (rs.wasNull()) null else it },
                                costoUnidadM1 = rs.getDouble("costoUnidadM1").let { if (rs.wasNull()) null else it }
                            )
                            lista.add(item)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("DBEX", "Error getVariantesConSin()", e)
            } finally {
                // close is wrapped so that a failing close cannot replace the list already built.
                try { conn.close() } catch (_: Exception) {}
            }

            return@withContext lista
        }

    /**
     * Obtiene una variante por su id, SIN validar qué cuenta la vio.
     */
    suspend fun getVarianteByIdConSin(idVariante: Int): VarianteData? = withContext(Dispatchers.IO) {
        // The return inside the statement's use still passes through the finally below, so the
        // connection is closed on every path, including when no row is found.
        val con: Connection = connectToDatabase() ?: return@withContext null
        try {
            val sql = """
            SELECT TOP 1
                artvc_id,
                artvc_idarticulopater,
                artvc_idarticuloinv,
                artvc_idcla,
                artvc_nombre,
                artvc_cantidad,
                artvc_precioneto,
                artvc_activa,
                artvc_nombrecorto,
                artvc_a, artvc_r, artvc_g, artvc_b,
                artvc_bold, artvc_white, artvc_vernombre,
                artvc_imagen, artvc_imagenstretch,
                artvc_posicioncla,
                artvc_status,
                artvc_con, artvc_sin, artvc_general
            FROM zzarticulosvariantesconsin
            WHERE artvc_id = ?
        """.trimIndent()

            // TOP 1 limits the lookup to one row, and a missing artvc_id makes the function return
            // null.
            con.prepareStatement(sql).use { ps ->
                ps.setInt(1, idVariante)
                ps.executeQuery().use { rs ->
                    if (!rs.next()) return@withContext null

                    // Solo se aceptan valores Boolean; cualquier otro valor usa el predeterminado
                    val idCla = (rs.getObject("artvc_idcla") as? Number)?.toInt()
                    val activa = (rs.getObject("artvc_activa") as? Boolean) ?: false
                    val bold = (rs.getObject("artvc_bold") as? Boolean) ?: false
                    val white = (rs.getObject("artvc_white") as? Boolean) ?: false
                    // The defaults differ by column: a NULL or non-Boolean vernombre or status
                    // becomes true, while activa, bold, white and imagenstretch become false.
                    val verNombre = (rs.getObject("artvc_vernombre") as? Boolean) ?: true
                    val imgStretch = (rs.getObject("artvc_imagenstretch") as? Boolean) ?: false
                    val status = (rs.getObject("artvc_status") as? Boolean) ?: true

                    // The last field is a fixed value and is never read from the table.
                    VarianteData(
                        artv_id         = rs.getInt("artvc_id"),
                        artv_idarticulopater    = rs.getInt("artvc_idarticulopater"),
                        artv_idarticuloinv      = rs.getInt("artvc_idarticuloinv"),
                        artv_idcla              = idCla,
                        artv_nombre             = rs.getString("artvc_nombre") ?: "",
                        artv_cantidad           = rs.getString("artvc_cantidad"),
                        artv_precioneto         = rs.getString("artvc_precioneto"),
                        artv_activa             = activa,
                        artv_nombrecorto        = rs.getString("artvc_nombrecorto") ?: "",
                        artv_a                  = rs.getInt("artvc_a"),
                        artv_r                  = rs.getInt("artvc_r"),
                        artv_g                  = rs.getInt("artvc_g"),
                        artv_b                  = rs.getInt("artvc_b"),
                        artv_bold               = bold,
                        artv_white              = white,
                        artv_vernombre          = verNombre,
                        artv_imagen         = rs.getBytes("artvc_imagen"),
                        artv_imagenstretch      = imgStretch,
                        artv_posicioncla        = rs.getInt("artvc_posicioncla"),
                        artv_status     = status,
                        cantidadSeleccionada = 1
                    )
                }
            }
        } finally {
            // An exception from close is ignored so it cannot replace the returned value or an
            // exception already on its way out.
            try {
                con.close()
            } catch (e: Exception) {
            }
        }
    }

    // Detalles de cuenta

    suspend fun getDetallesCuenta2(idCuenta: Long): List<Map<String, Any?>> {
        return withContext(Dispatchers.IO) {
            val detalles = mutableListOf<Map<String, Any?>>()
            // No connection returns the empty list before any query runs.
            val conn = connectToDatabaseServidor() ?: return@withContext detalles

            conn.use {
                // UNION ALL merges normal and combo rows: normal rows get cued_idarticulopadre 0
                // and cued_escombo 0, combo rows their stored parent id and 1. Ordering by
                // posicion then subposicion places a combo row at posicion 3 among the normal
                // lines at posicion 3.
                val sql = """
                SELECT 
                    cued_idcuenta, cued_idsucursal, cued_idarticulo, cued_idtemporal,
                    cued_descripcion, cued_cantidad, cued_precio, cued_importe,
                    cued_importeunitario, cued_ivas, cued_ieps, cued_posicion, cued_subposicion,
                    cued_idareaproduccion, cued_costom1, cued_margen, cued_cobrar,
                    cued_idvariante, cued_idvarianteconsin, 
                    0 AS cued_idarticulopadre, 
                    0 AS cued_escombo
                FROM restcuentasdetalle 
                WHERE cued_idcuenta = ?

                UNION ALL

                SELECT 
                    cued_idcuenta, cued_idsucursal, cued_idarticulo, cued_idtemporal,
                    cued_descripcion, cued_cantidad, cued_precio, cued_importe,
                    cued_importeunitario, cued_ivas, cued_ieps, cued_posicion, cued_subposicion,
                    cued_idareaproduccion, cued_costom1, cued_margen, cued_cobrar,
                    cued_idvariante, cued_idvarianteconsin, 
                    cued_idarticulopadre, 
                    1 AS cued_escombo
                FROM restcuentasdetallecombo 
                WHERE cued_idcuenta = ?

                ORDER BY cued_posicion ASC, cued_subposicion ASC
            """.trimIndent()

                conn.prepareStatement(sql).use { stmt ->
                    stmt.setLong(1, idCuenta)
                    stmt.setLong(2, idCuenta)

                    stmt.executeQuery().use { rs ->
                        while (rs.next()) {
                            // Each row becomes a map from column name to the raw driver value, so
                            // numeric and text types are whatever the driver returns for each
                            // column.
                            val detalle = mutableMapOf<String, Any?>()
                            val metaData = rs.metaData
                            for (i in 1..metaData.columnCount) {
                                val columnName = metaData.getColumnName(i)
                                val value = rs.getObject(i)
                                detalle[columnName] = value
                            }
                            detalles.add(detalle)
                        }
                    }
                }
            }
            return@withContext detalles
        }
    }

    /**
     * Clase de acceso a la base de datos SQL Server.
     */
    /**
     * Obtiene el detalle de una cuenta: artículos padres, comentarios, variantes CON/SIN,
     * variantes normales y componentes de combos, ordenados por posición del artículo.
     *
     * @param idCuenta Identificador de la cuenta.
     * @return Una lista de mapas (nombre de columna -> valor), uno por fila. Vacía si no hay conexión.
     */
     suspend fun getDetallesCuentaIntegrada(idCuenta: Long): List<Map<String, Any?>>  {
        return withContext(Dispatchers.IO){
            val lista = mutableListOf<Map<String,Any?>>()
                // Five SELECTs are unioned and each filters on the account id, so the same id is
                // bound to all five placeholders below.
                connectToDatabaseServidor()?.use { conn->
                    val sql = """
                        -- =============================================
                        -- 1. ARTÍCULOS PADRES (sin variante, NO comentarios, NO variantes CON/SIN)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            cued_descripcion                                 AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'ARTICULO_PADRE'                                 AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            1                                                AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            1                                                AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle
                        WHERE cued_idcuenta = ? 
                          AND cued_idvariante = 0
                          AND cued_idvarianteconsin = 0  -- ← EXCLUIR VARIANTES CON/SIN
                          AND cued_idarticulo > 0  -- ← EXCLUIR COMENTARIOS
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 2. COMENTARIOS (cued_idarticulo = 0)
                        -- =============================================
                        SELECT
                            c.cued_idcuenta,
                            c.cued_comanda,
                            ISNULL(
                                (SELECT TOP 1 p.cued_descripcion 
                                 FROM restcuentasdetalle p 
                                 WHERE p.cued_idcuenta = c.cued_idcuenta 
                                   AND p.cued_posicion < c.cued_posicion
                                   AND p.cued_idarticulo > 0
                                 ORDER BY p.cued_posicion DESC),
                                'SIN PADRE'
                            )                                                AS Articulo_Padre,
                            c.cued_descripcion                               AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            c.cued_idarticulo                                AS ID_Articulo,
                            c.cued_idvariante,
                            c.cued_idvarianteconsin,
                            c.cued_posicion                                  AS cued_posicionpadre,
                            c.cued_subposicion,
                            c.cued_cantidad,
                            c.cued_precio,
                            c.cued_importe,
                            c.cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'COMENTARIO'                                     AS tipo_registro,
                            c.cued_posicion                                  AS orden_posicion,
                            COALESCE(c.cued_subposicion, 0)                  AS orden_subposicion,
                            3                                                AS orden_tipo,
                            ISNULL(
                                (SELECT TOP 1 p.cued_idarticulo 
                                 FROM restcuentasdetalle p 
                                 WHERE p.cued_idcuenta = c.cued_idcuenta 
                                   AND p.cued_posicion < c.cued_posicion
                                   AND p.cued_idarticulo > 0
                                 ORDER BY p.cued_posicion DESC),
                                0
                            )                                                AS grupo_padre_id,
                            c.cued_posicion                                  AS orden_principal,
                            3                                                AS orden_tipo_final,
                            c.cued_idtemporal
                        FROM restcuentasdetalle c
                        WHERE c.cued_idcuenta = ? 
                          AND c.cued_idarticulo = 0  -- ← SOLO COMENTARIOS
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 3. VARIANTES CON/SIN (CON + QUESO, SIN - CILANTRO, etc.)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            (SELECT TOP 1 cued_descripcion 
                             FROM restcuentasdetalle p 
                             WHERE p.cued_idcuenta = r.cued_idcuenta 
                               AND p.cued_idarticulo = r.cued_idarticulo 
                               AND p.cued_idvariante = 0
                               AND p.cued_idvarianteconsin = 0
                             ORDER BY p.cued_posicion)                      AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'VARIANTE_CONSIN'                                AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            2                                                AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            2                                                AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle r
                        WHERE cued_idcuenta = ? 
                          AND cued_idvarianteconsin > 0  -- ← SOLO VARIANTES CON/SIN
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 4. VARIANTES NORMALES (>> SIN PAPAYA, etc.)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            (SELECT TOP 1 cued_descripcion 
                             FROM restcuentasdetalle p 
                             WHERE p.cued_idcuenta = r.cued_idcuenta 
                               AND p.cued_idarticulo = r.cued_idarticulo 
                               AND p.cued_idvariante = 0
                             ORDER BY p.cued_posicion)                      AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'VARIANTE_PADRE'                                 AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            2.5                                              AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            2.5                                              AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle r
                        WHERE cued_idcuenta = ? 
                          AND cued_idvariante > 0
                          AND cued_idvarianteconsin = 0  -- ← EXCLUIR VARIANTES CON/SIN
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 5. COMPONENTES DE COMBOS Y SUS VARIANTES
                        -- =============================================
                        SELECT
                            rcdc.cued_idcuenta,
                            rcdc.cued_comanda,
                            padre.cued_descripcion                            AS Articulo_Padre,
                            rcdc.cued_descripcion                             AS Articulo_Nivel_2_o_3,
                            rcdc.cued_idarticulopadre,
                            rcdc.cued_idarticulo                              AS ID_Articulo,
                            rcdc.cued_idvariante,
                            rcdc.cued_idvarianteconsin,
                            rcdc.cued_posicionpadre,
                            rcdc.cued_subposicion,
                            rcdc.cued_cantidad,
                            rcdc.cued_precio,
                            rcdc.cued_importe,
                            rcdc.cued_importeunitario,
                            padre.cued_precio                                 AS Padre_Precio,
                            padre.cued_importe                                AS Padre_Importe,
                            CASE WHEN rcdc.cued_idvariante > 0 
                                 THEN 'VARIANTE_COMPONENTE' 
                                 ELSE 'COMBO_COMPONENTE' END                 AS tipo_registro,
                            rcdc.cued_posicionpadre                           AS orden_posicion,
                            COALESCE(rcdc.cued_subposicion, 0)                AS orden_subposicion,
                            CASE WHEN rcdc.cued_idvariante > 0 THEN 5 ELSE 4 END AS orden_tipo,
                            padre.cued_idarticulo                             AS grupo_padre_id,
                            padre.cued_posicion                               AS orden_principal,
                            CASE WHEN rcdc.cued_idvariante > 0 THEN 5 ELSE 4 END AS orden_tipo_final,
                            rcdc.cued_idtemporal
                        FROM restcuentasdetallecombo rcdc
                        INNER JOIN restcuentasdetalle padre
                            ON rcdc.cued_idcuenta = padre.cued_idcuenta
                           AND rcdc.cued_comanda = padre.cued_comanda
                           AND rcdc.cued_posicionpadre = padre.cued_posicion
                           AND padre.cued_idvariante = 0
                        WHERE rcdc.cued_idcuenta = ?
                        
                        -- =============================================
                        -- ORDEN FINAL (CORREGIDO!)
                        -- =============================================
                        ORDER BY
                            orden_principal,           -- Por posición del artículo
                            orden_tipo_final,          -- 1=Padre, 2=VarianteCONSIN, 2.5=Variante>>, 3=Comentario, 4=Combo, 5=VarianteCombo
                            orden_subposicion          -- Subposición
                        """.trimIndent()
                    // Example order for an item at posicion 4: parent 1, CON/SIN variant 2, ">>"
                    // variant 2.5, comment 3, combo component 4, component variant 5. The 2.5
                    // literal makes orden_tipo_final a decimal column across the union, so 2.5
                    // sorts between 2 and 3.
                    conn.prepareStatement(sql).use {ps->
                        ps.setLong(1,idCuenta)
                        ps.setLong(2,idCuenta)
                        ps.setLong(3,idCuenta)
                        ps.setLong(4,idCuenta)
                        ps.setLong(5,idCuenta)
                        // A comment's parent is the nearest line at a lower posicion with an
                        // article id above 0, or "SIN PADRE" and id 0 when none precedes it. Combo
                        // rows take orden_principal from the joined parent's posicion, so they
                        // sort under that parent.
                        ps.executeQuery().use { rs ->
                            while (rs.next()) {
                                val fila = mutableMapOf<String, Any?>()
                                val meta = rs.metaData
                                val columnas = meta.columnCount
                                for (i in 1..columnas){
                                    // One map per row keyed by column name. Columns such as
                                    // Padre_Precio, NULL on non-combo rows, are stored as null
                                    // values.
                                    fila[meta.getColumnName(i)] = rs.getObject(i)
                                }
                                lista.add(fila)
                            }

                        }


                    }
                }
            lista
        }
    }

    /**
     * Elimina una variante específica de un artículo (SERVIDOR).
     *
     * Elimina de ambas tablas: restcuentasdetalle y restcuentasdetallecombo
     * Usa transacción para garantizar atomicidad
     *
     * @param idCuenta Número de cuenta
     * @param idTemporal ID temporal del producto (instancia específica)
     * @param idArticulo ID del artículo a eliminar
     * @return true si se eliminaron filas (incluso 1), false si no se eliminó nada o hubo error
     */
    suspend fun eliminarVarianteIndividual(
        idCuenta: Long,
        idTemporal: Int,
        idArticulo: Int,
    ): Boolean =
        withContext(Dispatchers.IO) {
            // Set to true only after a commit, so no connection, nothing deleted and every error
            // all return false.
            var eliminacionesExitosas = false
            connectToDatabaseServidor()?.use { conn ->
                try {
                    // Both deletes run in one transaction, so a row removed from
                    // restcuentasdetalle is put back if the combo delete fails.
                    conn.autoCommit = false

                    var filasEliminadas = 0

                    // 1️⃣ Eliminar de restcuentasdetalle primero (si existe)
                    val deleteDetalle =
                        """
                        DELETE FROM restcuentasdetalle 
                        WHERE cued_idcuenta = ? 
                          AND cued_idtemporal = ? 
                          AND cued_idarticulo = ?
                        """.trimIndent()

                    conn.prepareStatement(deleteDetalle).use { ps: PreparedStatement ->
                        ps.setLong(1, idCuenta)
                        ps.setInt(2, idTemporal)
                        ps.setInt(3, idArticulo)
                        val filasDetalle = ps.executeUpdate()
                        filasEliminadas += filasDetalle
                        Log.d(
                            "ELIMINAR_VARIANTE",
                            "Eliminadas de restcuentasdetalle: " + "$filasDetalle fila(s)",
                        )
                    }

                    // 2️⃣ Eliminar de restcuentasdetallecombo
                    val deleteCombo =
                        """
                        DELETE FROM restcuentasdetallecombo 
                         WHERE cued_idcuenta = ? 
                          AND cued_idtemporal = ? 
                          AND cued_idarticulo = ?
                        """.trimIndent()

                    // The same account, temporal id and article identify the row in the combo
                    // table. Either table may hold it, so both are tried and their counts added.
                    conn.prepareStatement(deleteCombo).use { ps: PreparedStatement ->
                        ps.setLong(1, idCuenta)
                        ps.setInt(2, idTemporal)
                        ps.setInt(3, idArticulo)
                        val filasCombo = ps.executeUpdate()
                        filasEliminadas += filasCombo
                        Log.d("ELIMINAR_VARIANTE", "Eliminadas de restcomandas: $filasCombo fila(s)")
                    }

                    // 3️⃣ Si se eliminaron filas, hacer commit
                    if (filasEliminadas > 0) {
                        conn.commit()
                        eliminacionesExitosas = true
                        Log.d(
                            "ELIMINAR_VARIANTE",
                            "✅ ÉXITO: $filasEliminadas fila(s) eliminadas " +
                                    "(cuenta=$idCuenta, idTemp=$idTemporal, art=$idArticulo)",
                        )
                    } else {
                        // Si no se eliminó nada, hacer rollback
                        conn.rollback()
                        Log.w("ELIMINAR_VARIANTE", "⚠️ Ninguna fila eliminada (puede que ya no exista)")
                    }
                } catch (e: SQLException) {
                    // Both catch branches roll back and only log, so the exception does not reach
                    // the caller.
                    conn.rollback()
                    Log.e("ELIMINAR_VARIANTE", "❌ Error SQL al eliminar variante", e)
                } catch (e: Exception) {
                    conn.rollback()
                    Log.e("ELIMINAR_VARIANTE", "❌ Error general al eliminar variante", e)
                }
            }
            return@withContext eliminacionesExitosas
        }

    suspend fun getDetallesCuenta(idCuenta: Long): List<Map<String, Any?>> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()
        val conn = connectToDatabaseServidor()
        if (conn != null) {
            conn.use {
                // SELECT * returns every column of the detail table, so the map keys follow the
                // table's columns. Rows are ordered by comanda, then posicion, then subposicion,
                // and combo rows are not included.
                val sql = """
                    SELECT *
                    FROM restcuentasdetalle
                    WHERE cued_idcuenta = $idCuenta
                    ORDER BY 
                        cued_comanda ASC,
                        cued_posicion ASC,
                        cued_subposicion ASC
                """.trimIndent()

                conn.createStatement().use { stmt ->
                    stmt.executeQuery(sql).use { rs ->
                        while (rs.next()) {
                            val fila = mutableMapOf<String, Any?>()
                            val meta = rs.metaData
                            for (i in 1..meta.columnCount) {
                                val name = meta.getColumnName(i)
                                fila[name] = rs.getObject(i)
                            }
                            lista.add(fila)
                        }
                    }
                }
            }
        }
        return@withContext lista
    }

    // Parent items, their variants/comments and combo components of one account, in display order.
    suspend fun getDetallesCuentaIntegradaLupa(idCuenta: Long): List<Map<String, Any?>> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()
        // Three-part union on the server catalog. It returns parent lines, then variants,
        // modifiers and "**" comments from the detail table, then combo components whose
        // description starts with ">>", using one placeholder per part.
        val conn = connectToDatabaseServidor()
        if (conn != null) {
            conn.use {
                // Part 1 keeps lines with no variant, subposicion 0 or NULL, and a description not
                // starting with "**". Part 2 skips any line whose account, comanda, article and
                // description also appear in the combo table, so such lines show only once, as
                // components.
                val sql = """
                    SELECT 
                        cued_idcuenta,
                        cued_comanda,
                        cued_descripcion AS Articulo_Padre,
                        cued_descripcion AS Articulo_Nivel_2_o_3,
                        NULL AS cued_idarticulopadre,
                        cued_idarticulo AS ID_Articulo,
                        cued_idvariante,
                        cued_idvarianteconsin,
                        cued_posicion AS cued_posicionpadre,
                        cued_subposicion,
                        cued_cantidad,
                        cued_precio,
                        cued_importe,
                        cued_importeunitario,
                        NULL AS Padre_Precio,
                        NULL AS Padre_Importe,
                        'ARTICULO_PADRE' AS tipo_registro,
                        cued_posicion AS orden_posicion,
                        COALESCE(cued_subposicion, 0) AS orden_subposicion,
                        1 AS orden_tipo,
                        cued_idarticulo AS grupo_padre_id,
                        cued_posicion AS orden_principal,
                        1 AS orden_tipo_final,
                        cued_idtemporal,
                        cued_cobrar -- <--- Agregado
                    FROM restcuentasdetalle 
                    WHERE cued_idcuenta = ? 
                      AND cued_idvariante = 0
                      AND COALESCE(cued_subposicion, 0) = 0
                      AND cued_descripcion NOT LIKE '**%' 

                    UNION ALL

                    -- ===============================================================
                    -- 2. VARIANTES, MODIFICADORES Y COMENTARIOS (**)
                    -- ===============================================================
                    SELECT 
                        rcd1.cued_idcuenta,
                        rcd1.cued_comanda,
                        (
                            SELECT TOP 1 rcd2.cued_descripcion 
                            FROM restcuentasdetalle rcd2 
                            WHERE rcd2.cued_idcuenta = rcd1.cued_idcuenta 
                              AND rcd2.cued_comanda = rcd1.cued_comanda
                              AND rcd2.cued_posicion = rcd1.cued_posicion
                              AND rcd2.cued_idvariante = 0
                              AND COALESCE(rcd2.cued_subposicion, 0) = 0
                              AND rcd2.cued_descripcion NOT LIKE '**%'
                            ORDER BY rcd2.cued_posicion ASC
                        ) AS Articulo_Padre,
                        rcd1.cued_descripcion AS Articulo_Nivel_2_o_3,
                        NULL AS cued_idarticulopadre,
                        rcd1.cued_idarticulo AS ID_Articulo,
                        rcd1.cued_idvariante,
                        rcd1.cued_idvarianteconsin,
                        rcd1.cued_posicion AS cued_posicionpadre,
                        rcd1.cued_subposicion,
                        rcd1.cued_cantidad,
                        rcd1.cued_precio,
                        rcd1.cued_importe,
                        rcd1.cued_importeunitario,
                        NULL AS Padre_Precio,
                        NULL AS Padre_Importe,
                        CASE 
                            WHEN rcd1.cued_descripcion LIKE '**%' THEN 'COMENTARIO_SIMPLE' 
                            WHEN rcd1.cued_idvariante > 0 THEN 'VARIANTE_PADRE'
                            ELSE 'MODIFICADOR_SIMPLE' 
                        END AS tipo_registro,
                        rcd1.cued_posicion AS orden_posicion,
                        COALESCE(rcd1.cued_subposicion, 0) AS orden_subposicion, 
                        2 AS orden_tipo,
                        rcd1.cued_idarticulo AS grupo_padre_id,
                        rcd1.cued_posicion AS orden_principal,
                        CASE 
                            WHEN rcd1.cued_descripcion LIKE '**%' THEN 4
                            WHEN rcd1.cued_idvariante > 0 THEN 3
                            ELSE 3
                        END AS orden_tipo_final,
                        rcd1.cued_idtemporal,
                        rcd1.cued_cobrar -- <--- Agregado
                    FROM restcuentasdetalle rcd1
                    WHERE rcd1.cued_idcuenta = ? 
                      AND (
                        rcd1.cued_idvariante > 0 
                        OR COALESCE(rcd1.cued_subposicion, 0) > 0 
                        OR rcd1.cued_descripcion LIKE '**%'
                      )
                      AND NOT (rcd1.cued_idvariante = 0 AND COALESCE(rcd1.cued_subposicion, 0) = 0 AND rcd1.cued_descripcion NOT LIKE '**%')
                      AND NOT EXISTS (
                          SELECT 1 
                          FROM restcuentasdetallecombo rcdc 
                          WHERE rcdc.cued_idcuenta = rcd1.cued_idcuenta 
                            AND rcdc.cued_comanda = rcd1.cued_comanda
                            AND rcdc.cued_idarticulo = rcd1.cued_idarticulo
                            AND rcdc.cued_descripcion = rcd1.cued_descripcion
                      )

                    UNION ALL

                    -- ===============================================================
                    -- 3. COMPONENTES DE COMBO Y SUS VARIANTES
                    -- ===============================================================
                    SELECT 
                        RCD.cued_idcuenta,
                        RCD.cued_comanda,
                        RCD.cued_descripcion AS Articulo_Padre,
                        rcdc.cued_descripcion AS Articulo_Nivel_2_o_3,
                        rcdc.cued_idarticulopadre,
                        rcdc.cued_idarticulo AS ID_Articulo,
                        rcdc.cued_idvariante,
                        rcdc.cued_idvarianteconsin,
                        rcdc.cued_posicionpadre,
                        rcdc.cued_subposicion,
                        rcdc.cued_cantidad,
                        rcdc.cued_precio,
                        rcdc.cued_importe,
                        rcdc.cued_importeunitario,
                        RCD.cued_precio AS Padre_Precio,
                        RCD.cued_importe AS Padre_Importe,
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 'VARIANTE_COMPONENTE' ELSE 'COMBO_COMPONENTE' END AS tipo_registro,
                        rcdc.cued_posicionpadre AS orden_posicion,
                        COALESCE(rcdc.cued_subposicion, 0) AS orden_subposicion, 
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 4 ELSE 3 END AS orden_tipo,
                        RCD.cued_idarticulo AS grupo_padre_id,
                        RCD.cued_posicion AS orden_principal,
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 3 ELSE 2 END AS orden_tipo_final,
                        rcdc.cued_idtemporal,
                        rcdc.cued_cobrar -- <--- Agregado (desde rcdc)
                    FROM restcuentasdetallecombo AS rcdc
                    INNER JOIN restcuentasdetalle AS RCD
                        ON RCD.cued_idarticulo = rcdc.cued_idarticulopadre 
                       AND RCD.cued_idcuenta = rcdc.cued_idcuenta
                       AND RCD.cued_comanda = rcdc.cued_comanda
                       AND RCD.cued_posicion = rcdc.cued_posicionpadre
                    WHERE rcdc.cued_idcuenta = ? 
                      AND rcdc.cued_descripcion LIKE '>>%'
                      AND RCD.cued_idvariante = 0
                      AND RCD.cued_descripcion NOT LIKE '**%'
                      AND RCD.cued_idarticulo IS NOT NULL
                      AND rcdc.cued_idarticulo IS NOT NULL
                      
                    ORDER BY 
                        orden_principal, 
                        cued_idtemporal, 
                        orden_tipo_final, 
                        orden_subposicion
                """.trimIndent()

                // Within one orden_principal, rows sort by cued_idtemporal before
                // orden_tipo_final, which keeps each ordered instance together. Combo components
                // (2) precede variants and modifiers (3), and "**" comments (4) come last.
                conn.prepareStatement(sql).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setLong(2, idCuenta)
                    ps.setLong(3, idCuenta)

                    // Keys come from getColumnLabel, so aliased columns appear under their alias,
                    // for example ID_Articulo instead of cued_idarticulo.
                    ps.executeQuery().use { rs ->
                        val meta = rs.metaData
                        while (rs.next()) {
                            val fila = mutableMapOf<String, Any?>()
                            for (i in 1..meta.columnCount) {
                                val name = meta.getColumnLabel(i)
                                fila[name] = rs.getObject(i)
                            }
                            lista.add(fila)
                        }
                    }
                }
            }
        }
        return@withContext lista
    }

    suspend fun getSubTotalRealConCombos(idCuenta: Long): List<Map<String, Any?>> = withContext(
        Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()

        // Returns every column of every combo detail row of the account as a map. Nothing is
        // summed here; the caller gets the raw rows.
        connectToDatabaseServidor()?.use { conn ->
            val query = """
           SELECT *
            FROM restcuentasdetallecombo
            WHERE cued_idcuenta= $idCuenta 
            ORDER BY 
                cued_comanda ASC,
                cued_posicion ASC,
                cued_subposicion ASC
        """.trimIndent()

            conn.createStatement().use { statement ->
                statement.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        val fila = mutableMapOf<String, Any?>()
                        val meta = rs.metaData
                        for (i in 1..meta.columnCount) {
                            val columnName = meta.getColumnName(i)
                            fila[columnName] = rs.getObject(i)
                        }
                        lista.add(fila)
                    }
                }
            }
        }

        lista
    }

    suspend fun getSubTotalActual(idCuenta: Long, idSucursal: Int): Double = withContext(
        Dispatchers.IO) {
        // 0.0 is returned for no connection, no matching account in that branch, or a NULL
        // subtotal, since getDouble reads NULL as 0.
        var subTotal = 0.0
        connectToDatabaseServidor()?.use { conn ->
            val query = """SELECT cue_subtotal FROM restcuentas 
WHERE cue_id = ? AND cue_idsucursal = ?"""

            conn.prepareStatement(query).use { stmt ->
                stmt.setLong(1, idCuenta)
                stmt.setInt(2, idSucursal)

                stmt.executeQuery().use { rs ->
                    if (rs.next()) {
                        subTotal = rs.getDouble("cue_subtotal")
                    }
                }
            }
        }
        return@withContext subTotal
    }

    suspend fun actualizarCantidadesArticulos(
        idCuenta: Long,
        idSucursal: Int,
        listaArticulos: List<ComandaArticuloCompletoData>
    ): List<Int> = withContext(Dispatchers.IO) {
        // Holds one count per input article, in input order. With no connection the list stays
        // empty rather than holding one zero per article.
        val resultados = mutableListOf<Int>()

        connectToDatabaseServidor()?.use { conn ->
            // Recorrer cada artículo individual
            listaArticulos.forEach { articulo ->
                // Convertir la cantidad de String a Double
                val cantidad = articulo.cued_cantidad.toDoubleOrNull() ?: 0.0

                // Example: "2" writes 2.0 and "1.5" writes 1.5, while unparsable text such as
                // "dos" writes 0.0 to the row.
                var filasAfectadas = 0

                // Intentar actualizar en tabla principal
                val queryPrincipal = """
                UPDATE restcuentasdetalle
                SET cued_cantidad = ?
                WHERE cued_idcuenta = ? 
                  AND cued_idsucursal = ?
                  AND cued_idtemporal = ?
                  AND cued_idarticulo = ?
            """.trimIndent()

                // autoCommit keeps its JDBC default here, so each UPDATE commits on its own and an
                // error midway keeps the earlier articles' changes. The exception then propagates.
                conn.prepareStatement(queryPrincipal).use { stmt ->
                    stmt.setDouble(1, cantidad)
                    stmt.setLong(2, idCuenta)
                    stmt.setInt(3, idSucursal)
                    stmt.setInt(4, articulo.cued_idtemporal)
                    stmt.setInt(5, articulo.cued_idarticulo)
                    filasAfectadas += stmt.executeUpdate()
                }

                // Si no actualizó en tabla principal, intentar en Combo
                if (filasAfectadas == 0) {
                    // The combo table is tried only when the main table matched no row, so an
                    // instance present in both tables is updated only in the main one.
                    val queryCombo = """
                    UPDATE restcuentasdetallecombo
                    SET cued_cantidad = ?
                    WHERE cued_idcuenta = ? 
                      AND cued_idsucursal = ?
                      AND cued_idtemporal = ?
                      AND cued_idarticulo = ?
                """.trimIndent()

                    conn.prepareStatement(queryCombo).use { stmt ->
                        stmt.setDouble(1, cantidad)
                        stmt.setLong(2, idCuenta)
                        stmt.setInt(3, idSucursal)
                        stmt.setInt(4, articulo.cued_idtemporal)
                        stmt.setInt(5, articulo.cued_idarticulo)
                        filasAfectadas += stmt.executeUpdate()
                    }
                }

                resultados.add(filasAfectadas)

                Log.d("ACTUALIZAR_CANTIDAD",
                    "Art: ${articulo.cued_descripcion}, Temp: ${articulo.cued_idtemporal}, Cant: $cantidad, Filas: $filasAfectadas")
            }
        }

        return@withContext resultados
    }

    suspend fun getUltimaPosicionDetalle(idCuenta: Long): Int {
        return withContext(Dispatchers.IO) {
            // COALESCE makes an account with no lines report 0, and no connection also returns 0.
            // Combo rows are not counted, since only restcuentasdetalle is read.
            var ultima = 0

            val connection = connectToDatabaseServidor()
            connection?.use { conn ->
                val q = "SELECT COALESCE(MAX(cued_posicion), 0) AS ultima FROM restcuentasdetalle WHERE cued_idcuenta = $idCuenta"
                conn.createStatement().use { stmt ->
                    stmt.executeQuery(q).use { rs ->
                        if (rs.next()) {
                            ultima = rs.getInt("ultima")
                        }
                    }
                }
            }

            ultima
        }
    }

    suspend fun leerImpuestosArticulo(idArticulo: Int, idSucursal: Int): List<Map<String, Any>> {
        return withContext(Dispatchers.IO) {
            val impuestos = mutableListOf<Map<String, Any>>()

            val connection = connectToDatabase()

            // Only active taxes (imp_status = 1) linked to this article in this branch are
            // returned, one map per tax with fixed keys. NULL numbers read as 0 or 0.0.
            connection?.use { conn ->
                val query = """
                SELECT 
                    arti_idimpuesto, 
                    arti_tipo,
                    imp_id,
                    imp_clavesat,
                    imp_tasaocuota,
                    imp_tipofactor,
                    imp_tipo,
                    imp_tasa,
                    imp_descripcion
                FROM zzarticulosimpuestos
                INNER JOIN zzimpuestos ON arti_idimpuesto = imp_id
                WHERE imp_status = 1
                AND arti_idarticulo = ?
                AND arti_idsucursal = ?
            """.trimIndent()

                conn.prepareStatement(query).use { stmt ->
                    stmt.setInt(1, idArticulo)
                    stmt.setInt(2, idSucursal)

                    stmt.executeQuery().use { rs ->
                        while (rs.next()) {
                            val fila = mapOf(
                                "arti_idimpuesto" to rs.getInt("arti_idimpuesto"),
                                "arti_tipo" to rs.getInt("arti_tipo"),
                                "imp_id" to rs.getInt("imp_id"),
                                "imp_clavesat" to rs.getString("imp_clavesat"),
                                "imp_tasaocuota" to rs.getDouble("imp_tasaocuota"),
                                "imp_tipofactor" to rs.getString("imp_tipofactor"),
                                "imp_tipo" to rs.getInt("imp_tipo"),
                                "imp_tasa" to rs.getDouble("imp_tasa"),
                                "imp_descripcion" to rs.getString("imp_descripcion")
                            )
                            impuestos.add(fila)
                        }
                    }
                }
            }

            impuestos
        }
    }


    suspend fun consultarCuenta(idCuenta: Long): Map<String, Any?> {
        return withContext(Dispatchers.IO) {
            // An empty map means no connection or no account. Otherwise it holds the four service
            // columns of the one row read.
            val fila = mutableMapOf<String, Any?>()

            val connection = connectToDatabaseServidor()
            connection?.use { conn ->
                val query = """
                SELECT 
                    cue_servicioimpoint AS Servimpo, 
                    cue_servicioimporte AS Servimpodeci,
                    cue_servicioporcint AS Servporc,
                    cue_servicioporciento AS Servporcdeci
                FROM restcuentas
                WHERE cue_id = $idCuenta
        """.trimIndent()

                conn.createStatement().use { stmt ->
                    stmt.executeQuery(query).use { rs ->
                        if (rs.next()) {
                            val meta = rs.metaData
                            val columnCount = meta.columnCount
                            for (i in 1..columnCount) {
                                val columnName = meta.getColumnName(i)
                                fila[columnName] = rs.getObject(i)
                            }
                        }
                        // Si no hay resultados, fila quedará vacío
                    }
                }
            }

            fila
        }
    }

    // ====================================================
    // 1. FUNCIÓN PARA OBTENER LA COMANDA POR IDCUENTA Y IDTEMPORAL
    // ====================================================
    suspend fun obtenerComandaPorIdCuentaEIdTemporal(idCuenta: Long, idTemporal: Int): Int? = withContext(Dispatchers.IO) {
        // null only when neither table has the account and temporal id. A matching row with a NULL
        // comanda yields 0, because getInt reads NULL as 0.
        var comanda: Int? = null
        val conn = connectToDatabaseServidor()

        conn?.use { c ->
            // Buscar en tabla restcuentasdetalle
            val sqlNormal = """
            SELECT TOP 1 cued_comanda 
            FROM restcuentasdetalle 
            WHERE cued_idcuenta = ? AND cued_idtemporal = ?
        """.trimIndent()

            c.prepareStatement(sqlNormal).use { ps ->
                ps.setLong(1, idCuenta)
                ps.setInt(2, idTemporal)
                ps.executeQuery().use { rs ->
                    if (rs.next()) {
                        comanda = rs.getInt("cued_comanda")
                        Log.d("OBTENER_COMANDA", "Encontrado en restcuentasdetalle: $comanda")
                    }
                }
            }

            // Si no encontró, buscar en tabla restcuentasdetallecombo
            if (comanda == null) {
                // The combo table is consulted only when the main table had no row for this
                // account and temporal id.
                val sqlCombo = """
                SELECT TOP 1 cued_comanda 
                FROM restcuentasdetallecombo 
                WHERE cued_idcuenta = ? AND cued_idtemporal = ?
            """.trimIndent()

                c.prepareStatement(sqlCombo).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporal)
                    ps.executeQuery().use { rs ->
                        if (rs.next()) {
                            comanda = rs.getInt("cued_comanda")
                            Log.d("OBTENER_COMANDA", "Encontrado en restcuentasdetallecombo: $comanda")
                        } else {
                            Log.d("OBTENER_COMANDA", "No encontrado en ninguna tabla")
                        }
                    }
                }
            }
        }
        comanda
    }

    // ====================================================
    // 2. FUNCIÓN PARA ELIMINAR ARTÍCULO DE LA CUENTA
    // ====================================================
    suspend fun eliminarArticuloNormal(idCuenta: Long, idTemporal: Int, idArticulo: Int): Boolean = withContext(Dispatchers.IO) {
        // No transaction is opened here: each DELETE commits on its own under the default
        // autoCommit.
        var exito = false
        val conn = connectToDatabaseServidor()

        conn?.use { c ->
            try {
                // Intentar eliminar de restcuentasdetalle (artículo normal)
                val sqlNormal = """
                DELETE FROM restcuentasdetalle 
                WHERE cued_idcuenta = ? 
                  AND cued_idtemporal = ? 
                  AND cued_idarticulo = ?
            """.trimIndent()

                c.prepareStatement(sqlNormal).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporal)
                    ps.setInt(3, idArticulo)
                    val filasAfectadas = ps.executeUpdate()
                    exito = filasAfectadas > 0
                    Log.d("ELIMINAR_NORMAL", "restcuentasdetalle - Filas afectadas: $filasAfectadas")
                }
            } catch (e: Exception) {
                Log.e("ELIMINAR_NORMAL", "Error SQL en restcuentasdetalle", e)
            }

            // Si no se eliminó en restcuentasdetalle, intentar en restcuentasdetallecombo
            if (!exito) {
                // Runs when the first delete matched nothing or threw, since exito stays false in
                // both cases.
                try {
                    val sqlCombo = """
                    DELETE FROM restcuentasdetallecombo 
                    WHERE cued_idcuenta = ? 
                      AND cued_idtemporal = ? 
                      AND cued_idarticulo = ?
                """.trimIndent()

                    c.prepareStatement(sqlCombo).use { ps ->
                        ps.setLong(1, idCuenta)
                        ps.setInt(2, idTemporal)
                        ps.setInt(3, idArticulo)
                        val filasAfectadas = ps.executeUpdate()
                        exito = filasAfectadas > 0
                        Log.d("ELIMINAR_NORMAL", "restcuentasdetallecombo - Filas afectadas: $filasAfectadas")
                    }
                } catch (e: Exception) {
                    Log.e("ELIMINAR_NORMAL", "Error SQL en restcuentasdetallecombo", e)
                }
            }
        }
        exito
    }

    suspend fun verificarExistenciaArticulo(
        idCuenta: Long,
        idTemporal: Int,
        idArticulo: Int
    ): Map<String, Boolean> = withContext(Dispatchers.IO) {
        // Both keys start false and stay false without a connection. The log line below runs even
        // then.
        val resultados = mutableMapOf("enDetalle" to false, "enCombo" to false)

        connectToDatabaseServidor()?.use { conn ->
            // Verificar en detalle
            conn.prepareStatement("""
            SELECT 1 
            FROM restcuentasdetalle 
            WHERE cued_idcuenta = ? AND cued_idtemporal = ? AND cued_idarticulo = ?
        """.trimIndent()).use { ps ->
                ps.setLong(1, idCuenta)
                ps.setInt(2, idTemporal)
                ps.setInt(3, idArticulo)
                ps.executeQuery().use { rs ->
                    resultados["enDetalle"] = rs.next()
                }
            }

            // Verificar en combo
            conn.prepareStatement("""
            SELECT 1 
            FROM restcuentasdetallecombo 
            WHERE cued_idcuenta = ? AND cued_idtemporal = ? AND cued_idarticulo = ?
        """.trimIndent()).use { ps ->
                ps.setLong(1, idCuenta)
                ps.setInt(2, idTemporal)
                ps.setInt(3, idArticulo)
                ps.executeQuery().use { rs ->
                    resultados["enCombo"] = rs.next()
                }
            }
        }

        Log.d("VERIFICAR_EXISTENCIA", "IDTemp: $idTemporal, Art: $idArticulo" +
                    " - EnDetalle: ${resultados["enDetalle"]}," +
                    " EnCombo: ${resultados["enCombo"]}")
        resultados
    }

    suspend fun eliminarDirectamenteDeAmbasTablas(
        idCuenta: Long,
        idTemporal: Int,
        idArticulo: Int
    ): Boolean = withContext(Dispatchers.IO) {
        var exito = false
        connectToDatabaseServidor()?.use { conn ->
            try {
                // Eliminar de restcuentasdetalle
                conn.prepareStatement(
                    "DELETE FROM restcuentasdetalle WHERE cued_idcuenta = ? AND cued_idtemporal = ? AND cued_idarticulo = ?"
                ).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporal)
                    ps.setInt(3, idArticulo)
                    val filas = ps.executeUpdate()
                    Log.d("ELIMINACION_DIRECTA", "restcuentasdetalle: $filas filas afectadas")
                }

                // Eliminar de restcuentasdetallecombo
                conn.prepareStatement(
                    "DELETE FROM restcuentasdetallecombo WHERE cued_idcuenta = ? AND cued_idtemporal = ? AND cued_idarticulo = ?"
                ).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporal)
                    ps.setInt(3, idArticulo)
                    val filas = ps.executeUpdate()
                    Log.d("ELIMINACION_DIRECTA", "restcuentasdetallecombo: $filas filas afectadas")
                }

                // true means both statements ran without an exception, even if each removed 0
                // rows. The row counts go only to the log.
                exito = true
            } catch (e: Exception) {
                Log.e("ELIMINACION_DIRECTA", "Error en eliminación directa", e)
            }
        }
        exito
    }

    suspend fun getServicioImporte(idCuenta: Long): Pair<Boolean, BigDecimal> {
        val cuentaRow = consultarCuenta(idCuenta)

        // The flag is true only when the value's text is exactly "1". A missing key or any other
        // value gives false.
        val servimpo = cuentaRow["cue_servicioimpoint"]?.toString() == "1"
        // Text that does not parse as a number, or a missing value, gives BigDecimal.ZERO, while
        // "35.50" gives 35.50.
        val servimpodeci = cuentaRow["cue_servicioimporte"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        return Pair(servimpo, servimpodeci)
    }

    suspend fun getServicioPorcentaje(idCuenta: Long): Pair<Boolean, BigDecimal> {
        val cuentaRow = consultarCuenta(idCuenta)

        // Same rule as the amount reader: only the text "1" makes the flag true, and unparsable or
        // missing percentages become BigDecimal.ZERO.
        val servporc = cuentaRow["cue_servicioporcint"]?.toString() == "1"
        val servporcdeci = cuentaRow["cue_servicioporciento"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        return Pair(servporc, servporcdeci)
    }

    suspend fun getServicioImporte2(cueId: Long): Pair<Boolean, BigDecimal> = withContext(Dispatchers.IO) {
        // No connection yields (false, 0) through the elvis after use.
        connectToDatabaseServidor()?.use { conn ->
            val sql = "SELECT cue_servicioimporte FROM restcuentas WHERE cue_id = ?"
            conn.prepareStatement(sql).use { ps ->
                ps.setLong(1, cueId)
                val rs = ps.executeQuery()
                // The Boolean says whether the account row exists, not whether a service charge
                // applies. A row with a NULL or non-numeric cue_servicioimporte gives (true, 0).
                if (rs.next()) {
                    val importeStr = rs.getString("cue_servicioimporte")
                    val importe = importeStr?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    return@withContext true to importe
                } else {
                    return@withContext false to BigDecimal.ZERO
                }
            }
        } ?: (false to BigDecimal.ZERO)
    }

    suspend fun updateCuentaTotal(
        idCuenta: Long,
        subtotal: String,
        ivass: String,
        iepss: String,
        total: String,
        grantotal: String,
        servicioImporte: String,
        servicioPorcint: Int
    ): Boolean = withContext(Dispatchers.IO) {
        var resultado = false

        connectToDatabaseServidor()?.use { connection ->
            try {
                // All amounts are bound as text exactly as given. Only the service flag is an
                // integer and the account id a long.
                val sql = """
            UPDATE restcuentas 
            SET cue_subtotal = ?, 
                cue_iva = ?, 
                cue_impuestos = ?, 
                cue_total = ?, 
                cue_grantotal = ?, 
                cue_servicioimporte = ?, 
                cue_servicioporcint = ?
            WHERE cue_id = ?
        """.trimIndent()

                // The SQL and every parameter value are written to the log before the update runs.
                Log.d("DBExterna", "Consulta SQL: $sql")
                Log.d("DBExterna", "Parámetros: cueId=$idCuenta, subtotal=$subtotal, ivas=$ivass, ieps=$iepss, total=$total, grantotal=$grantotal, servicioImporte=$servicioImporte, servicioPorcint=$servicioPorcint")

                connection.prepareStatement(sql).use { preparedStatement ->
                    preparedStatement.setString(1, subtotal)
                    preparedStatement.setString(2, ivass)
                    preparedStatement.setString(3, iepss)
                    preparedStatement.setString(4, total)
                    preparedStatement.setString(5, grantotal)
                    preparedStatement.setString(6, servicioImporte)
                    preparedStatement.setInt(7, servicioPorcint)
                    preparedStatement.setLong(8, idCuenta)

                    val rowsAffected = preparedStatement.executeUpdate()
                    // true only when an account with this id existed and was updated.
                    resultado = rowsAffected > 0

                    Log.d("DBExterna", "Filas afectadas: $rowsAffected")
                }
            } catch (e: Exception) {
                // The error is logged and then rethrown, so callers must catch it. A failed
                // connection instead only logs, and the method returns false.
                Log.e("DBExterna", "Error al ejecutar updateCuentaTotal: ${e.message}", e)
                throw e
            }
        } ?: Log.e("DBExterna", "No se pudo conectar a la base de datos")

        resultado
    }

    suspend fun ejecutarUpdate(sql: String): Boolean =
        withContext(Dispatchers.IO) {
            // Runs the given statement text as is on the server catalog. It returns true when at
            // least one row changed, and false for zero rows or no connection.
            connectToDatabaseServidor()?.use { conn ->
                conn.createStatement().use { stmt ->
                    val rowsAffected = stmt.executeUpdate(sql)
                    rowsAffected > 0
                }
            } ?: false
        }

    // Función para obtener cue_servicioporcint
    suspend fun getServicioPorcint(cueId: Long): Int? =
        withContext(Dispatchers.IO) {
            val sql = "SELECT cue_servicioporcint FROM restcuentas WHERE cue_id = ?"
            // null covers both no connection and no row, and a NULL column reads as 0.
            connectToDatabaseServidor()?.use { connection ->
                connection.prepareStatement(sql).use { preparedStatement ->
                    preparedStatement.setLong(1, cueId)
                    val resultSet = preparedStatement.executeQuery()
                    if (resultSet.next()) {
                        resultSet.getInt("cue_servicioporcint")
                    } else {
                        Log.w("DBExterna", "No se encontró cue_servicioporcint para cue_id=$cueId")
                        null
                    }
                }
            }
        }

    // Database queries that run on the IO dispatcher: reading a service percentage,
    // creating a stored procedure, reading the header of a bill, and reading its total.
    suspend fun getServicioPorcentaje2(cueId: Long): Pair<Boolean, BigDecimal> = withContext(Dispatchers.IO) {
        val connection = connectToDatabaseServidor()
        connection?.use { conn ->
            val query = "SELECT cue_servicioporciento FROM restcuentas WHERE cue_id = ?"
            conn.prepareStatement(query).use { preparedStatement ->
                preparedStatement.setLong(1, cueId)

                val resultSet = preparedStatement.executeQuery()
                // true means the row exists. A NULL or unparsable cue_servicioporciento still
                // gives BigDecimal.ZERO together with true.
                if (resultSet.next()) {
                    val estado = true
                    val cuePorcentajeServicio = resultSet.getString("cue_servicioporciento")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    return@withContext Pair(estado, cuePorcentajeServicio)
                }
            }
        }
        return@withContext Pair(false, BigDecimal.ZERO)
    }

    suspend fun crearProcedimiento(spNombre: String, instruccion: String): Boolean = withContext(Dispatchers.IO) {
        var exito = false
        // Procedures are created on versatilvenservidor, the same database ejecutarProcedimiento
        // connects to when it runs them.
        val connection = connectToDatabaseVenServidor()
        if (connection != null) {
            connection.use { conn ->
                conn.createStatement().use { statement ->
                    statement.execute("""DROP PROCEDURE IF EXISTS $spNombre""")

                    // The DROP runs in its own execute call because CREATE PROCEDURE must be the
                    // first statement of its batch in T-SQL. The body is wrapped between
                    // iniciarTransaction and finalizarTransaction.
                    val createSP = """
                        ${iniciarTransaction(spNombre)}
                        $instruccion
                        ${finalizarTransaction()}
                    """.trimIndent()

                    // For spNombre sp_x, the batch begins "CREATE PROCEDURE sp_x @xxx INT OUTPUT
                    // AS BEGIN", then the instruction, then the commit, CATCH and END. A SQL error
                    // here propagates, and exito is set only after both executes succeed.
                    statement.execute(createSP)

                    exito = true
                }
            }
        } else {
            exito = false
        }
        return@withContext exito
    }

    suspend fun leerCuentaHeader(cueId: Int): CuentaHeaderData? = withContext(Dispatchers.IO) {
        // null when there is no connection or no account. personas and idArea become null for NULL
        // columns, because wasNull is checked right after the matching getInt.
        var cuentaHeader: CuentaHeaderData? = null
        val connection = connectToDatabaseServidor()
        if (connection != null) {
            connection.use { conn ->
                val query = """
                    SELECT 
                        cue_id,
                        cue_referencia,
                        cue_personas,
                        cue_idarearest,
                        cue_servicioimporte,
                        cue_servicioporcint
                    FROM restcuentas
                    WHERE cue_id = ?
                """.trimIndent()

                conn.prepareStatement(query).use { statement ->
                    statement.setInt(1, cueId)
                    statement.executeQuery().use { resultSet ->
                        if (resultSet.next()) {
                            cuentaHeader = CuentaHeaderData(
                                cueId = resultSet.getInt("cue_id"),
                                referencia = resultSet.getString("cue_referencia"),
                                personas = resultSet.getInt("cue_personas").takeIf { !resultSet.wasNull() },
                                idArea = resultSet.getInt("cue_idarearest").takeIf { !resultSet.wasNull() },
                                servicioImporte = resultSet.getBigDecimal("cue_servicioimporte"),
                                servicioPorc = resultSet.getBigDecimal("cue_servicioporcint")
                            )
                        }
                    }
                }
            }
        }
        return@withContext cuentaHeader
    }


    suspend fun getCuentaTotal(cueId: Int): BigDecimal? = withContext(Dispatchers.IO) {
        var cueTotal: BigDecimal? = null
        val connection = connectToDatabaseServidor()
        if (connection != null) {
            connection.use { conn ->
                val query = "SELECT cue_total FROM restcuentas WHERE cue_id = ?"
                conn.prepareStatement(query).use { statement ->
                    statement.setInt(1, cueId)
                    val resultSet = statement.executeQuery()
                    if (resultSet.next()) {
                        // cue_total is read as text and parsed, so NULL or non-numeric text gives
                        // null rather than zero.
                        cueTotal = resultSet.getString("cue_total")?.toBigDecimalOrNull()
                    }
                }
            }
        }
        cueTotal
    }

    /**
     * Log tag used by actualizarCuentaBasica; other methods pass the same text as a literal.
     */
    companion object { private const val TAG = "DBExterna" }

    // ====================== PROCEDIMIENTOS ======================


    suspend fun actualizarCuentaBasica(
        cueId: Int,
        nuevaReferencia: String,
        nuevasPersonas: Int,
        nuevoIdArea: Int,
        servicioImporte: BigDecimal?,
        servicioPorc: BigDecimal?,
        nuevoIdMesero: Int?
    ): Boolean = withContext(Dispatchers.IO) {

        // The update connection is opened first. getCuentaTotal below opens and closes a second
        // connection of its own while this one stays open.
        val conn = connectToDatabaseServidor() ?: return@withContext false

        conn.use { connection ->
            try {
                // A missing or unparsable total counts as zero, which rules out the percentage
                // branch below.
                val cuentaTotal = getCuentaTotal(cueId) ?: BigDecimal.ZERO
                // The when below yields a List<Any> destructured into five values, the most that
                // Kotlin lists offer through component1 to component5. Each value keeps its
                // runtime type, BigDecimal or Int, for binding later.
                Log.d(TAG, "cue_total=$cuentaTotal")

                // Service charge: fixed amount, percentage of the total, or none
                val (finalServicioImporte, finalServicioPorc, finalServicioImpOInt, finalServicioPorcInt, finalGranTotal) =
                    when {
                        // A positive fixed amount wins even when a percentage is also given. For
                        // example, total 250.00 plus amount 30 gives grand total 280.00, stored
                        // with flags 1 and 0.
                        servicioImporte != null && servicioImporte > BigDecimal.ZERO -> {
                            val gt = (cuentaTotal + servicioImporte).setScale(2, RoundingMode.HALF_UP)
                            Log.d(TAG, "Servicio IMPORTE: importe=$servicioImporte total=$gt")
                            listOf(servicioImporte, BigDecimal.ZERO, 1, 0, gt)
                        }
                        // Example: total 250.00 and 10 percent give factor 10/100 = 0.1000,
                        // service 25.00 and grand total 275.00, with flags 0 and 1. A zero total
                        // skips this branch.
                        servicioPorc != null && servicioPorc > BigDecimal.ZERO && cuentaTotal > BigDecimal.ZERO -> {
                            val factor = servicioPorc.divide(BigDecimal(100), 4, RoundingMode.HALF_UP)
                            val imp = (cuentaTotal * factor).setScale(2, RoundingMode.HALF_UP)
                            val gt = (cuentaTotal + imp).setScale(2, RoundingMode.HALF_UP)
                            Log.d(TAG, "Servicio PORCENTAJE: porc=$servicioPorc importe=$imp total=$gt")
                            listOf(imp, servicioPorc, 0, 1, gt)
                        }
                        else -> {
                            // With no service charge, the grand total equals cue_total and both
                            // amounts and both flags are stored as 0.
                            Log.d(TAG, "Sin servicio")
                            listOf(BigDecimal.ZERO, BigDecimal.ZERO, 0, 0, cuentaTotal)
                        }
                    }

                // SET clauses and their values are built in step, so the n-th clause matches the
                // n-th value, which is bound to placeholder n.
                val setClauses = mutableListOf(
                    "cue_referencia = ?",
                    "cue_personas = ?",
                    "cue_idarearest = ?"
                )
                val valuesList = mutableListOf<Any>(
                    nuevaReferencia,
                    nuevasPersonas,
                    nuevoIdArea
                )

                // The waiter changes only for a positive id. null or 0 leaves cue_idmesero
                // untouched and removes one placeholder.
                if (nuevoIdMesero != null && nuevoIdMesero > 0) {
                    setClauses += "cue_idmesero = ?"
                    valuesList += nuevoIdMesero
                }

                setClauses += "cue_servicioimporte = ?"
                valuesList += finalServicioImporte

                setClauses += "cue_servicioporciento = ?"
                valuesList += finalServicioPorc

                setClauses += "cue_servicioimpoint = ?"
                valuesList += finalServicioImpOInt

                setClauses += "cue_servicioporcint = ?"
                valuesList += finalServicioPorcInt

                setClauses += "cue_grantotal = ?"
                valuesList += finalGranTotal

                // With a waiter, this becomes UPDATE restcuentas SET cue_referencia = ?,
                // cue_personas = ?, cue_idarearest = ?, cue_idmesero = ?, the four service
                // columns, cue_grantotal = ? WHERE cue_id = ?, with cueId bound last.
                val sql = "UPDATE restcuentas SET ${setClauses.joinToString(", ")} WHERE cue_id = ?"
                valuesList += cueId

                Log.d(TAG, "SQL: $sql")

                // Binding picks the setter by runtime type. Only String, Int and BigDecimal values
                // are put into valuesList, so every placeholder gets a value.
                connection.prepareStatement(sql).use { ps ->
                    valuesList.forEachIndexed { i, v ->
                        when (v) {
                            is String -> ps.setString(i + 1, v)
                            is Int -> ps.setInt(i + 1, v)
                            is BigDecimal -> ps.setBigDecimal(i + 1, v)
                        }
                    }
                    // true when the account row existed and was updated, which is also the
                    // function's result.
                    ps.executeUpdate() > 0
                }

            } catch (e: Exception) {
                // Logged and rethrown, so callers see SQL failures as exceptions, while a failed
                // connection returns false.
                Log.e(TAG, "Error actualizarCuentaBasica", e)
                throw e
            }
        }
    }



    suspend fun ejecutarProcedimiento(spNombre: String): Int? = withContext(Dispatchers.IO) {
        // null means no connection. The first call parameter is registered as an INTEGER output
        // and its value returned; procedures built by crearProcedimiento set it to 1 after commit
        // and 0 after rollback.
        val conn = connectToDatabaseVenServidor() ?: return@withContext null
        conn.use { connection ->
            connection.prepareCall("EXECUTE $spNombre(?)").use { stmt ->
                stmt.registerOutParameter(1, Types.INTEGER)
                stmt.execute()
                stmt.getInt(1)
            }
        }
    }

    suspend fun cancelarCuenta(idCuenta: Long, motivo: String): Boolean = withContext(Dispatchers.IO) {
        // A failed connection is logged and reported as false rather than thrown.
        val connection = connectToDatabaseServidor() ?: run {
            Log.e("DBExterna", "No se pudo conectar a la base de datos")
            return@withContext false
        }

        connection.use { conn ->
            try {
                val sql = """
                UPDATE restcuentas 
                SET 
                    cue_cancelada = 1,
                    cue_motivocancelacion = ?
                WHERE 
                    cue_id = ?
            """.trimIndent()

                Log.d("DBExterna", "Ejecutando cancelación de cuenta: ID=$idCuenta")

                conn.prepareStatement(sql).use { ps ->
                    ps.setString(1, motivo)
                    ps.setLong(2, idCuenta)

                    val filasActualizadas = ps.executeUpdate()
                    Log.d("DBExterna", "Filas afectadas: $filasActualizadas")

                    // true when the account existed. Only the cancelled flag and the reason
                    // change, so totals and detail lines stay as they are.
                    return@withContext filasActualizadas > 0
                }
            } catch (e: Exception) {
                Log.e("DBExterna", "Error al cancelar cuenta $idCuenta: ${e.message}", e)
                throw e // Re-lanzamos la excepción
            }
        }
    }

    // =====================
    // SCRIPT BASE (encabezado de la transacción)
    // =====================
    fun iniciarTransaction(spnombre: String): String {
        // Opening half of a procedure: it declares the @xxx output, turns on XACT_ABORT so any
        // run-time error aborts the transaction and reaches the CATCH, and starts a SERIALIZABLE
        // transaction. Its BEGIN and BEGIN TRY stay open until finalizarTransaction's text closes
        // them, so the two must be used together.
        return """
    CREATE PROCEDURE $spnombre
      @xxx INT OUTPUT
    AS
    BEGIN
        SET XACT_ABORT ON
        SET NOCOUNT ON
        BEGIN TRY
            SET TRANSACTION ISOLATION LEVEL SERIALIZABLE
            BEGIN TRANSACTION
""".trimIndent()
    }

    // =====================
    // SCRIPT FINAL (cierre de la transacción)
    // =====================
    fun finalizarTransaction(): String {
        // Closing half of the procedure: it commits and sets @xxx to 1. On any error, the CATCH
        // rolls back only if a transaction is still open (@@TRANCOUNT > 0), sets @xxx to 0 and
        // then ends the procedure body.
        return """
        COMMIT TRANSACTION
        SET @xxx = 1
    END TRY
    BEGIN CATCH
        IF @@TRANCOUNT > 0
            ROLLBACK TRANSACTION
        SET @xxx = 0
    END CATCH
END
""".trimIndent()
    }

    // =====================
    // 1. SCRIPTS PARA CUENTAS
    // =====================

    /**
     * Datos de encabezado de la cuenta
     */
    data class CuentaHeaderData(
        val cueId: Int,               // ID de la cuenta
        val referencia: String?,
        val personas: Int?,
        val idArea: Int?,
        val servicioImporte: BigDecimal?,
        val servicioPorc: BigDecimal?
    )

}
