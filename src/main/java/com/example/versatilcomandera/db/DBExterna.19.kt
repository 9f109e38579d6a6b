package com.example.versatilcomandera.db

import android.util.Log
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    suspend fun verificarExistenciaArticulo(
        idCuenta: Long,
        idTemporal: Int,
        idArticulo: Int
    ): Map<String, Boolean> = withContext(Dispatchers.IO) {
        // Both flags start false, so a null connection returns "not found" for both tables, the
        // same as a real miss; SQL errors are not caught and propagate to the caller.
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
        // Stays false when no connection is obtained or either statement throws; by then the first
        // delete may already have run.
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

                // Reached even when both deletes affected zero rows, so true means no exception
                // was thrown, not that anything was removed.
                exito = true
            } catch (e: Exception) {
                Log.e("ELIMINACION_DIRECTA", "Error en eliminación directa", e)
            }
        }
        exito
    }

    suspend fun getServicioImporte(idCuenta: Long): Pair<Boolean, BigDecimal> {
        val cuentaRow = consultarCuenta(idCuenta)

        // The flag is true only when the column's string form is exactly "1"; a missing column,
        // null or any other value gives false.
        val servimpo = cuentaRow["cue_servicioimpoint"]?.toString() == "1"
        // A missing or non-numeric amount becomes zero, so "abc" and an absent column both yield
        // 0.
        val servimpodeci = cuentaRow["cue_servicioimporte"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        return Pair(servimpo, servimpodeci)
    }

    suspend fun getServicioPorcentaje(idCuenta: Long): Pair<Boolean, BigDecimal> {
        val cuentaRow = consultarCuenta(idCuenta)

        // Same rule as the import flag: only "1" enables the percentage.
        val servporc = cuentaRow["cue_servicioporcint"]?.toString() == "1"
        val servporcdeci = cuentaRow["cue_servicioporciento"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

        return Pair(servporc, servporcdeci)
    }

}
