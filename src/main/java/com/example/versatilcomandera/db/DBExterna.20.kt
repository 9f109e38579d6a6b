package com.example.versatilcomandera.db

import android.util.Log
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {
    /**
     * JDBC calls block, so they run on the IO dispatcher.
     */
    suspend fun getServicioImporte2(cueId: Long): Pair<Boolean, BigDecimal> = withContext(Dispatchers.IO) {
        // A failed connection gives the same false-and-zero result as a missing row.
        connectToDatabaseServidor()?.use { conn ->
            val sql = "SELECT cue_servicioimporte FROM restcuentas WHERE cue_id = ?"
            conn.prepareStatement(sql).use { ps ->
                ps.setLong(1, cueId)
                val rs = ps.executeQuery()
                if (rs.next()) {
                    val importeStr = rs.getString("cue_servicioimporte")
                    // A NULL or non-numeric value becomes zero while still returning true, so the
                    // flag only means the row exists, not that the amount was readable.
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
                    resultado = rowsAffected > 0

                    Log.d("DBExterna", "Filas afectadas: $rowsAffected")
                }
            } catch (e: Exception) {
                Log.e("DBExterna", "Error al ejecutar updateCuentaTotal: ${e.message}", e)
                // Errors are logged and rethrown, so callers see an exception instead of false for
                // SQL failures.
                throw e
            }
        } ?: Log.e("DBExterna", "No se pudo conectar a la base de datos")

        // False covers both an unmatched cue_id and a failed connection; the two are told apart
        // only in the log.
        resultado
    }

    suspend fun ejecutarUpdate(sql: String): Boolean =
        withContext(Dispatchers.IO) {
            connectToDatabaseServidor()?.use { conn ->
                conn.createStatement().use { stmt ->
                    val rowsAffected = stmt.executeUpdate(sql)
                    // A statement that changes no rows returns false even though it ran without
                    // error.
                    rowsAffected > 0
                }
            } ?: false
        }

    // Función para obtener cue_servicioporcint
    suspend fun getServicioPorcint(cueId: Long): Int? =
        withContext(Dispatchers.IO) {
            val sql = "SELECT cue_servicioporcint FROM restcuentas WHERE cue_id = ?"
            connectToDatabaseServidor()?.use { connection ->
                connection.prepareStatement(sql).use { preparedStatement ->
                    preparedStatement.setLong(1, cueId)
                    val resultSet = preparedStatement.executeQuery()
                    if (resultSet.next()) {
                        // JDBC getInt yields 0 for a SQL NULL, so null is returned only when no
                        // row matches or no connection is made.
                        resultSet.getInt("cue_servicioporcint")
                    } else {
                        Log.w("DBExterna", "No se encontró cue_servicioporcint para cue_id=$cueId")
                        null
                    }
                }
            }
        }
}
