package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.ComandaArticuloCompletoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call runs blocking JDBC on Dispatchers.IO and closes its own connection through use.
 */
class DBExterna {

    /**
     * One map per combo detail row of the account, ordered by comanda, position and subposition.
     * Returns an empty list when no connection is obtained.
     */
    suspend fun getSubTotalRealConCombos(idCuenta: Long): List<Map<String, Any?>> = withContext(
        Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()

        connectToDatabaseServidor()?.use { conn ->
            val query = """
           SELECT *
            FROM restcuentasdetallecombo
            WHERE cued_idcuenta= $idCuenta 
            ORDER BY 
                cued_comanda ASC,
                cued_posicion ASC,
                cued_subposicion ASC
        """.trimIndent()

            conn.createStatement().use { statement ->
                statement.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        val fila = mutableMapOf<String, Any?>()
                        val meta = rs.metaData
                        for (i in 1..meta.columnCount) {
                            // Rows are keyed by column name, so a repeated name keeps only the
                            // last column's value.
                            val columnName = meta.getColumnName(i)
                            fila[columnName] = rs.getObject(i)
                        }
                        lista.add(fila)
                    }
                }
            }
        }

        lista
    }

    /**
     * Reads only the first matching row. Returns 0.0 when there is no connection, no such account,
     * or a SQL NULL subtotal.
     */
    suspend fun getSubTotalActual(idCuenta: Long, idSucursal: Int): Double = withContext(
        Dispatchers.IO) {
        var subTotal = 0.0
        connectToDatabaseServidor()?.use { conn ->
            val query = """SELECT cue_subtotal FROM restcuentas 
WHERE cue_id = ? AND cue_idsucursal = ?"""

            conn.prepareStatement(query).use { stmt ->
                stmt.setLong(1, idCuenta)
                stmt.setInt(2, idSucursal)

                stmt.executeQuery().use { rs ->
                    if (rs.next()) {
                        subTotal = rs.getDouble("cue_subtotal")
                    }
                }
            }
        }
        return@withContext subTotal
    }

    /**
     * Returns one affected-row count per article, in input order, so index i matches
     * listaArticulos[i]. An empty list means no connection was obtained.
     */
    suspend fun actualizarCantidadesArticulos(
        idCuenta: Long,
        idSucursal: Int,
        listaArticulos: List<ComandaArticuloCompletoData>
    ): List<Int> = withContext(Dispatchers.IO) {
        val resultados = mutableListOf<Int>()

        connectToDatabaseServidor()?.use { conn ->
            // Recorrer cada artículo individual
            listaArticulos.forEach { articulo ->
                // Convertir la cantidad de String a Double
                val cantidad = articulo.cued_cantidad.toDoubleOrNull() ?: 0.0

                var filasAfectadas = 0

                // Intentar actualizar en tabla principal
                val queryPrincipal = """
                UPDATE restcuentasdetalle
                SET cued_cantidad = ?
                WHERE cued_idcuenta = ? 
                  AND cued_idsucursal = ?
                  AND cued_idtemporal = ?
                  AND cued_idarticulo = ?
            """.trimIndent()

                // A quantity that does not parse as a number is written as 0.0, not skipped.
                conn.prepareStatement(queryPrincipal).use { stmt ->
                    stmt.setDouble(1, cantidad)
                    stmt.setLong(2, idCuenta)
                    stmt.setInt(3, idSucursal)
                    stmt.setInt(4, articulo.cued_idtemporal)
                    stmt.setInt(5, articulo.cued_idarticulo)
                    filasAfectadas += stmt.executeUpdate()
                }

                // Si no actualizó en tabla principal, intentar en Combo
                if (filasAfectadas == 0) {
                    // The combo table is tried only when the main table matched nothing, so a
                    // final count of 0 means neither table holds that temporal/article pair.
                    val queryCombo = """
                    UPDATE restcuentasdetallecombo
                    SET cued_cantidad = ?
                    WHERE cued_idcuenta = ? 
                      AND cued_idsucursal = ?
                      AND cued_idtemporal = ?
                      AND cued_idarticulo = ?
                """.trimIndent()

                    conn.prepareStatement(queryCombo).use { stmt ->
                        stmt.setDouble(1, cantidad)
                        stmt.setLong(2, idCuenta)
                        stmt.setInt(3, idSucursal)
                        stmt.setInt(4, articulo.cued_idtemporal)
                        stmt.setInt(5, articulo.cued_idarticulo)
                        filasAfectadas += stmt.executeUpdate()
                    }
                }

                resultados.add(filasAfectadas)

                Log.d("ACTUALIZAR_CANTIDAD",
                    "Art: ${articulo.cued_descripcion}, Temp: ${articulo.cued_idtemporal}, Cant: $cantidad, Filas: $filasAfectadas")
            }
        }

        return@withContext resultados
    }

}
