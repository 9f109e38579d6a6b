package com.example.versatilcomandera.db

import android.util.Log
import java.sql.PreparedStatement
import java.sql.SQLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {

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
            // This stays false when no connection is obtained, when no row matched, or when any
            // exception was caught.
            var eliminacionesExitosas = false
            // `use` closes the connection after the commit or rollback.
            connectToDatabaseServidor()?.use { conn ->
                try {
                    // With auto-commit off, both deletes commit or roll back together, so a
                    // failure in the combo delete cannot leave the detail delete applied on its
                    // own.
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
                        // The running total adds rows from both tables, so the commit decision
                        // covers the whole pair of deletes.
                        filasEliminadas += filasDetalle
                        Log.d(
                            "ELIMINAR_VARIANTE",
                            "Eliminadas de restcuentasdetalle: " + "$filasDetalle fila(s)",
                        )
                    }

                    // 2️⃣ Eliminar de restcuentasdetallecombo
                    val deleteCuentas =
                        """
                        DELETE FROM restcuentasdetallecombo 
                         WHERE cued_idcuenta = ? 
                          AND cued_idtemporal = ? 
                          AND cued_idarticulo = ?
                        """.trimIndent()

                    conn.prepareStatement(deleteCuentas).use { ps: PreparedStatement ->
                        ps.setLong(1, idCuenta)
                        ps.setInt(2, idTemporal)
                        ps.setInt(3, idArticulo)
                        val filasComanda = ps.executeUpdate()
                        filasEliminadas += filasComanda
                        Log.d("ELIMINAR_VARIANTE", "Eliminadas de restcomandas: $filasComanda fila(s)")
                    }

                    // 3️⃣ Si se eliminaron filas, hacer commit
                    if (filasEliminadas > 0) {
                        // A commit needs at least one row from either table. For example, 1 detail
                        // row plus 0 combo rows totals 1, so it commits and the method returns
                        // true.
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
                } catch (e: java.sql.SQLException) {
                    // This undoes a detail delete that already ran when the combo delete throws.
                    conn.rollback()
                    Log.e("ELIMINAR_VARIANTE", "❌ Error SQL al eliminar variante", e)
                } catch (e: Exception) {
                    conn.rollback()
                    Log.e("ELIMINAR_VARIANTE", "❌ Error general al eliminar variante", e)
                }
            }
            return@withContext eliminacionesExitosas
        }

}
