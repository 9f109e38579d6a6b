package com.example.versatilcomandera.db

import android.util.Log
import java.math.BigDecimal
import java.math.RoundingMode
import java.sql.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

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

        val conn = connectToDatabaseServidor() ?: return@withContext false

        conn.use { connection ->
            try {
                val cuentaTotal = getCuentaTotal(cueId) ?: BigDecimal.ZERO
                Log.d(TAG, "cue_total=$cuentaTotal")

                // Service charge: fixed amount, percentage of the total, or none
                val (finalServicioImporte, finalServicioPorc, finalServicioImpOInt, finalServicioPorcInt, finalGranTotal) =
                    when {
                        // A positive fixed amount wins even if a percentage is also given. The
                        // grand total is the account total plus that amount.
                        servicioImporte != null && servicioImporte > BigDecimal.ZERO -> {
                            val gt = (cuentaTotal + servicioImporte).setScale(2, RoundingMode.HALF_UP)
                            Log.d(TAG, "Servicio IMPORTE: importe=$servicioImporte total=$gt")
                            listOf(servicioImporte, BigDecimal.ZERO, 1, 0, gt)
                        }
                        // A percentage applies only when the account total is positive; otherwise
                        // it falls through to no service.
                        servicioPorc != null && servicioPorc > BigDecimal.ZERO && cuentaTotal > BigDecimal.ZERO -> {
                            // Factor keeps 4 decimals, e.g. 10% gives 0.1000, and 250.00 gives imp
                            // 25.00 and gt 275.00.
                            val factor = servicioPorc.divide(BigDecimal(100), 4, RoundingMode.HALF_UP)
                            val imp = (cuentaTotal * factor).setScale(2, RoundingMode.HALF_UP)
                            val gt = (cuentaTotal + imp).setScale(2, RoundingMode.HALF_UP)
                            Log.d(TAG, "Servicio PORCENTAJE: porc=$servicioPorc importe=$imp total=$gt")
                            listOf(imp, servicioPorc, 0, 1, gt)
                        }
                        else -> {
                            Log.d(TAG, "Sin servicio")
                            // The account total is stored as is, without rescaling to 2 decimals.
                            listOf(BigDecimal.ZERO, BigDecimal.ZERO, 0, 0, cuentaTotal)
                        }
                    }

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

                // A null or non-positive waiter id leaves cue_idmesero unchanged.
                if (nuevoIdMesero != null && nuevoIdMesero > 0) {
                    setClauses += "cue_idmesero = ?"
                    valuesList += nuevoIdMesero as Any
                }

                setClauses += "cue_servicioimporte = ?"
                valuesList += finalServicioImporte

                setClauses += "cue_servicioporciento = ?"
                valuesList += finalServicioPorc

                setClauses += "cue_servicioimpoint = ?"
                valuesList += finalServicioImpOInt as Any

                setClauses += "cue_servicioporcint = ?"
                valuesList += finalServicioPorcInt as Any

                setClauses += "cue_grantotal = ?"
                valuesList += finalGranTotal

                val sql = "UPDATE restcuentas SET ${setClauses.joinToString(", ")} WHERE cue_id = ?"
                // cue_id is added last because its placeholder in the WHERE clause comes after all
                // SET placeholders; valuesList must stay in the same order as setClauses.
                valuesList += cueId.toInt()

                Log.d(TAG, "SQL: $sql")

                connection.prepareStatement(sql).use { ps ->
                    valuesList.forEachIndexed { i, v ->
                        when (v) {
                            is String -> ps.setString(i + 1, v)
                            is Int -> ps.setInt(i + 1, v)
                            is BigDecimal -> ps.setBigDecimal(i + 1, v)
                        }
                    }
                    // True only if some row matched cue_id.
                    ps.executeUpdate() > 0
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error actualizarCuentaBasica", e)
                // Rethrown, so false means only no connection or no matching row.
                throw e
            }
        }
    }



    /**
     * Returns null when no connection is available; otherwise it returns the procedure's single
     * integer output parameter.
     */
    suspend fun ejecutarProcedimiento(spNombre: String): Int? = withContext(Dispatchers.IO) {
        val conn = connectToDatabaseVenServidor() ?: return@withContext null
        conn.use { connection ->
            connection.prepareCall("EXECUTE $spNombre(?)").use { stmt ->
                stmt.registerOutParameter(1, Types.INTEGER)
                stmt.execute()
                stmt.getInt(1)
            }
        }
    }

    }
