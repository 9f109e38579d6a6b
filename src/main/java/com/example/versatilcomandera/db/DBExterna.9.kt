package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.CuentaTotalesData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries against the external database: combos of an article, totals of an account
 * and checks of account details.
 */
class DBExterna {

    /**
     * Runs the blocking JDBC calls on the IO dispatcher. Returns false both when the article has
     * no combo rows and when no connection is available.
     */
    suspend fun hasCombos(idArticulo: Int): Boolean = withContext(Dispatchers.IO) {
        var tieneCombos = false
        connectToDatabase()?.use { conn ->
            val sql = """
            SELECT DISTINCT com_idartpadre 
            FROM zzarticuloscombos 
            WHERE com_idartpadre = ?
        """.trimIndent()
            conn.prepareStatement(sql).use { stmt ->
                stmt.setInt(1, idArticulo)
                // Only the presence of a first row matters, so one match is enough for true.
                stmt.executeQuery().use { rs ->
                    tieneCombos = rs.next()
                }
            }
        }
        return@withContext tieneCombos
    }

    /**
     * Returns null when the server connection is unavailable or no account has this id. Amounts
     * are kept as strings, exactly as the columns return them.
     */
    suspend fun getCuentaTotales(idCuenta: String): CuentaTotalesData? = withContext(Dispatchers.IO) {
        var totales: CuentaTotalesData? = null

        val dataBaseServidor = connectToDatabaseServidor()
        // `use` closes the connection once the statement and result set are done, even if a query
        // throws.
        dataBaseServidor?.use { connection ->
            val query = """
                SELECT CUE_ID, CUE_SUBTOTAL, CUE_IVA, CUE_IMPUESTOS, CUE_TOTAL, CUE_GRANTOTAL
                FROM RESTCUENTAS
                WHERE CUE_ID = ?
            """.trimIndent()

            connection.prepareStatement(query).use { statement ->
                statement.setString(1, idCuenta)
                // Only the first matching row is read; any further rows with the same CUE_ID are
                // ignored.
                statement.executeQuery().use { resultSet ->
                    if (resultSet.next()) {
                        totales = CuentaTotalesData(
                            cueId = resultSet.getInt("CUE_ID"),
                            subtotal = resultSet.getString("CUE_SUBTOTAL"),
                            iva = resultSet.getString("CUE_IVA"),
                            impuestos = resultSet.getString("CUE_IMPUESTOS"),
                            total = resultSet.getString("CUE_TOTAL"),
                            granTotal = resultSet.getString("CUE_GRANTOTAL")
                        )
                    }
                }
            }
        }

        return@withContext totales
    }

    /**
     * Diagnostic only: it logs whether the line exists and returns nothing. Each table is checked
     * on its own, so a line can show up in both, one or neither.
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
}
