package com.example.versatilcomandera.db

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Database queries that run on the IO dispatcher: reading a service percentage,
// creating a stored procedure, reading the header of a bill, and reading its total.
// Members used here and declared elsewhere in the class:
//   private suspend fun connectToDatabaseVenServidor(): Connection?
//   private suspend fun connectToDatabaseServidor(): Connection?
//   fun iniciarTransaction(spnombre: String): String
//   fun finalizarTransaction(): String
//   class CuentaHeaderData
object DBExterna {

    suspend fun getServicioPorcentaje2(cueId: Long): Pair<Boolean, BigDecimal> = withContext(Dispatchers.IO) {
        val connection = connectToDatabaseServidor()
        connection?.use { conn ->
            val query = "SELECT cue_servicioporciento FROM restcuentas WHERE cue_id = ?"
            conn.prepareStatement(query).use { preparedStatement ->
                preparedStatement.setLong(1, cueId)

                val resultSet = preparedStatement.executeQuery()
                if (resultSet.next()) {
                    val estado = true
                    // A found row always reports true, even when the column is NULL or not
                    // numeric, which then gives zero; only a missing row or connection gives
                    // false.
                    val cuePorcentajeServicio = resultSet.getString("cue_servicioporciento")?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    return@withContext Pair(estado, cuePorcentajeServicio)
                }
            }
        }
        return@withContext Pair(false, BigDecimal.ZERO)
    }

    suspend fun crearProcedimiento(spNombre: String, instruccion: String): Boolean = withContext(Dispatchers.IO) {
        var exito = false
        val connection = connectToDatabaseVenServidor()
        if (connection != null) {
            connection.use { conn ->
                conn.createStatement().use { statement ->
                    statement.execute("""DROP PROCEDURE IF EXISTS $spNombre""")

                    // Holds the creation script: the instruction wrapped by the iniciarTransaction
                    // and finalizarTransaction output.
                    val dropSP = """
                        ${iniciarTransaction(spNombre)}
                        $instruccion
                        ${finalizarTransaction()}
                    """.trimIndent()

                    statement.execute(dropSP)

                    // Only reached when both statements finish; a failing statement throws out of
                    // this function rather than returning false.
                    exito = true
                }
            }
        } else {
            exito = false
        }
        return@withContext exito
    }

    /**
     * Returns null when there is no connection or no matching row. The two BigDecimal fields are
     * null for SQL NULL.
     */
    suspend fun leerCuentaHeader(cueId: Int): CuentaHeaderData? = withContext(Dispatchers.IO) {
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
                                cueReferencia = resultSet.getString("cue_referencia"),
                                cuePersonas = resultSet.getInt("cue_personas").takeIf { !resultSet.wasNull() },
                                cueIdAreaRest = resultSet.getInt("cue_idarearest").takeIf { !resultSet.wasNull() },
                                servicioImporte = resultSet.getBigDecimal("cue_servicioimporte"),
                                servicioPorcInt = resultSet.getBigDecimal("cue_servicioporcint")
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
                        // The column is read as text and parsed, so a NULL or non-numeric value
                        // returns null, just as a missing row or connection does.
                        cueTotal = resultSet.getString("cue_total")?.toBigDecimalOrNull()
                    }
                }
            }
        }
        cueTotal
    }


}
