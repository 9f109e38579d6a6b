package com.example.versatilcomandera.db

import android.content.Context
import com.example.versatilcomandera.data.LicenciaData
import com.example.versatilcomandera.data.SucursalData
import com.example.versatilcomandera.data.TerminalData
import java.sql.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspend queries that read licences, branches and terminals from the remote database.
object DBExterna {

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
        val licenciaList = mutableListOf<LicenciaData>()

        // A null connection skips the query, so the caller gets an empty list, the same as when no
        // rows match.
        val conn: Connection? = connectToDatabaseLicencia()
        // use closes the connection when the block ends, even if a query throws.
        conn?.use { connection ->

            val query = """
                        SELECT acrc_idconexion, acrc_conexionname, acrc_conexionstring
                        FROM appcomanderorestauranteconexion
                        WHERE acrc_idcliente = ?
                          AND acrc_password   = ?
                        ORDER BY acrc_conexionname
                    """.trimIndent()

            // Both values are bound as parameters rather than spliced into the SQL text.
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, numCliente)
                statement.setString(2, passCliente)

                val resultSet = statement.executeQuery()
                // Ojo a las columnas:
                // 1 -> acrc_idconexion
                // 2 -> acrc_conexionname
                // 3 -> acrc_conexionstring
                resultSet.use { rs ->
                    while (rs.next()) {
                        // JDBC column indexes start at 1 and follow the SELECT order. getInt
                        // returns 0 for an SQL NULL.
                        val id = rs.getInt(1) // idconexion
                        val nombre = rs.getString(2) // conexionname
                        val connString = rs.getString(3) // conexionstring
                        licenciaList.add(LicenciaData(id, nombre, connString))
                    }
                }
            }
        }

        // Rows come back in the order of acrc_conexionname from ORDER BY.
        licenciaList
    }

    /**
     * Runs on Dispatchers.IO because the JDBC calls block.
     */
    suspend fun getSucursales(motor: String, server: String, port: String, user: String, password: String, database: String, idSucursal: String , context: Context): List<SucursalData> = withContext(Dispatchers.IO) {
        val sucursalList = mutableListOf<SucursalData>()

        val conn = connectToDatabaseIfNeeded(motor, server, port, user, password, database,context)

        conn?.use { connection ->

            val query  = "SELECT suc_id, suc_nombreinterno FROM zzsucursales WHERE suc_status = 1 AND suc_id = ? ORDER BY suc_nombreinterno"
            // idSucursal.toInt() throws NumberFormatException for non-numeric text. Because it
            // runs inside use, the statement and connection still get closed before the exception
            // propagates.
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, idSucursal.toInt())
                val resultSet = statement.executeQuery()
                // Ojo a las columnas
                //1 suc_id
                //2 suc_nombreinterno
                resultSet.use { rs ->
                    while (rs.next()) {
                        // Only rows with suc_status = 1 reach here.
                        val id = rs.getInt(1)
                        val nombre = rs.getString(2)
                        sucursalList.add(SucursalData(id, nombre))
                    }
                }
            }
        }
        sucursalList
    }

    suspend fun getTerminal(idSucursal: String, motor: String, server: String, port: String, user: String, password: String, database: String, context: Context): List<TerminalData> = withContext(Dispatchers.IO) {
        val terminalList = mutableListOf<TerminalData>()

        val conn = connectToDatabaseIfNeeded(motor, server, port, user, password, database,context)

        conn?.use { connection ->
            val query  = """
                    SELECT suct_id, suct_numero, suct_letra, suct_observaciones
                    FROM zzsucursalesterminales
                    WHERE suct_idsucursal = ?
                    ORDER BY suct_numero
                """.trimIndent()
            connection.prepareStatement(query).use { statement ->
                statement.setInt(1, idSucursal.toInt())
                // Indexes 1 to 4 must stay in step with the SELECT column list.
                val resultSet = statement.executeQuery()
                //1 suct_id
                //2 suct_numero
                //3 suct_letra
                //4 suct_observaciones
                resultSet.use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt(1)
                        // A NULL suct_numero becomes 0, while NULL text columns stay null.
                        val numero = rs.getInt(2)
                        val letra = rs.getString(3)
                        val observaciones = rs.getString(4)
                        terminalList.add(TerminalData(id, numero, letra, observaciones))
                    }
                }
            }
        }
        terminalList
    }

}
