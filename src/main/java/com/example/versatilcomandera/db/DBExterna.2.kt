package com.example.versatilcomandera.db

import com.example.versatilcomandera.data.BanderasAmbienteData
import java.sql.Connection
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    /**
     * Lee el folio de comanda (con_comandafolio) de restconsecutivos en la BD del servidor.
     * Devuelve 0 si no hay conexión o no encuentra el registro.
     */
    suspend fun leerSiguienteIdYFolioComanda(): Int = withContext(Dispatchers.IO) {
        var folio = 0
        // A null connection skips the block and 0 is returned, so 0 can mean no connection, no row
        // or a stored folio of 0.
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
        var data = BanderasAmbienteData()
        // use closes the connection even when the query throws; SQL errors are not caught here and
        // reach the caller.
        connectToDatabase()?.use { connection ->
            val query = "SELECT * FROM zzambienterestaurant WHERE amb_idsucursal = ?"
            connection.prepareStatement(query).use { ps ->
                ps.setInt(1, idsucursal)
                ps.executeQuery().use { rs ->
                    if (rs.next()) {
                        // Only the first matching row is read. Each flag is true only when stored
                        // as 1, so NULL or any other value gives false.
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
            var resultado = false
            connectToDatabase()?.use {
                    connection ->
                val query = "SELECT * FROM zzambienterestaurant WHERE amb_idsucursal = ?"
                connection.prepareStatement(query).use { preparedStatement ->
                    preparedStatement.setInt(1, idsucursal)
                    preparedStatement.executeQuery().use { rs ->
                        if (rs.next()) {
                            // Only a stored 1 gives true. JDBC getInt reads SQL NULL as 0, so a
                            // NULL flag gives false. A column name not in the row throws
                            // SQLException.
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
        // This only builds the statement text; the caller runs it. nuevoFolio is placed into the
        // text as is.
        return "UPDATE restconsecutivos SET con_cuentafolio = $nuevoFolio WHERE con_id = 1;"
    }

    /**
     * Ejecuta una consulta y devuelve una lista simple con el primer campo de cada fila.
     * Devuelve null si no hay conexión.
     */
    @Throws(SQLException::class)
    suspend fun runQuery(query: String): List<Any>? {
        // Null means no connection; a query with no rows gives an empty list.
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


    fun closeConnection(connection: Connection?) {
        try {
            // A null or already-closed connection is skipped.
            connection?.takeIf { !it.isClosed }?.close()
        } catch (e: SQLException) {
            // A failure while closing is printed and not rethrown.
            e.printStackTrace()
        }
    }
}
