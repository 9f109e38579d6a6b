package com.example.versatilcomandera.db

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    // ====================================================
    // 1. FUNCIÓN PARA OBTENER LA COMANDA POR IDCUENTA Y IDTEMPORAL
    // ====================================================
    suspend fun obtenerComandaPorIdCuentaEIdTemporal(idCuenta: Long, idTemporal: Int): Int? = withContext(Dispatchers.IO) {
        // Stays null when there is no connection or when neither table has a match.
        var comanda: Int? = null
        val conn = connectToDatabaseServidor()

        conn?.use { c ->
            // Buscar en tabla restcuentasdetalle
            val sqlNormal = """
            SELECT TOP 1 cued_comanda 
            FROM restcuentasdetalle 
            WHERE cued_idcuenta = ? AND cued_idtemporal = ?
        """.trimIndent()

            // TOP 1 has no ORDER BY, so the row returned is arbitrary when several rows share the
            // same cuenta and temporal.
            c.prepareStatement(sqlNormal).use { ps ->
                ps.setLong(1, idCuenta)
                ps.setInt(2, idTemporal)
                ps.executeQuery().use { rs ->
                    if (rs.next()) {
                        // getInt returns 0 for a SQL NULL column, so a matching row with no
                        // comanda yields 0, not null, and the combo table is then skipped.
                        comanda = rs.getInt("cued_comanda")
                        Log.d("OBTENER_COMANDA", "Encontrado en restcuentasdetalle: $comanda")
                    }
                }
            }

            // Si no encontró, buscar en tabla restcuentasdetallecombo
            if (comanda == null) {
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
        // Stays false when there is no connection, when no rows are deleted, or when both deletes
        // fail.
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
                    // Every matching row is deleted, so duplicates of the same article all go. Any
                    // count above zero counts as success.
                    val filasAfectadas = ps.executeUpdate()
                    exito = filasAfectadas > 0
                    Log.d("ELIMINAR_NORMAL", "restcuentasdetalle - Filas afectadas: $filasAfectadas")
                }
            } catch (e: Exception) {
                // The error is only logged and exito stays false, so the combo table is still
                // tried.
                Log.e("ELIMINAR_NORMAL", "Error SQL en restcuentasdetalle", e)
            }

            // Si no se eliminó en restcuentasdetalle, intentar en restcuentasdetallecombo
            if (!exito) {
                // Reached only when the first delete removed nothing or threw.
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
}
