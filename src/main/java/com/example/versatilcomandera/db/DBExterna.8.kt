package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.ComboItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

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
        // A null connection gives false. The connection is closed on every path.
        connectToDatabaseServidor()?.use { conn ->
            var eliminacionesExitosas = false
            try {
                // Autocommit is off so both deletes are committed or rolled back together.
                conn.autoCommit = false

                // 1. OBTENER cued_posicionpadre REAL
                var posicionPadre: Int? = null
                // TOP 1 takes a single cued_posicionpadre. If several positions share this
                // account, article and comanda, only rows at that one position are deleted.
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
                // This runs even when no combo position was found, so a parent without combo rows
                // is still removed.
                conn.prepareStatement(sqlPadre).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setInt(2, idTemporalPadre)
                    ps.setInt(3, idArticulo)
                    filasEliminadas += ps.executeUpdate()
                }

                // The count adds both deletes, so the change is committed if either table lost a
                // row; with zero rows it rolls back and returns false.
                if (filasEliminadas > 0) {
                    conn.commit()
                    eliminacionesExitosas = true
                    Log.d("ELIMINAR_COMBO", "\u00c9XITO: $filasEliminadas filas eliminadas (cuenta=$idCuenta, art=$idArticulo, comanda=$comanda, idTemp=$idTemporalPadre)")
                } else {
                    conn.rollback()
                    Log.w("ELIMINAR_COMBO", "Nada eliminado")
                }

            } catch (e: Exception) {
                // Any failure undoes both deletes, and the method returns false.
                conn.rollback()
                Log.e("ELIMINAR_COMBO", "Error", e)
            }
            eliminacionesExitosas
        } ?: false
    }

    suspend fun getComboItems(idArticuloPadre: Int): List<ComboItemData> = withContext(Dispatchers.IO) {
        val comboItems = mutableListOf<ComboItemData>()

        // Thousands commas are stripped before parsing, e.g. "1,234.50" becomes 1234.5. A null or
        // unparsable value becomes 0.0.
        fun toDoubleSafe(s: String?): Double = s?.replace(",", "")?.toDoubleOrNull() ?: 0.0

        // A null connection returns an empty list. The LEFT JOIN keeps components without a price
        // row. A component with several price rows appears once per row.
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
                        val precioStr = rs.getString("spre_precio") ?: "0.00"
                        val costoStr  = rs.getString("spre_costounidadm1")
                        val margenStr = rs.getString("spre_margen")

                        val precioDouble = toDoubleSafe(precioStr)
                        val costoDouble  = toDoubleSafe(costoStr)
                        val margenDouble = toDoubleSafe(margenStr)

                        // JDBC getInt returns 0 for SQL NULL, so a missing quantity becomes 0 and
                        // 0.0.
                        val cantidadInt  = rs.getInt("com_cantidad")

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

}
