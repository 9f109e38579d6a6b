/*
 * Reads the tax rows linked to one article in one branch by joining zzarticulosimpuestos with
 * zzimpuestos, keeping only taxes whose imp_status is 1. Each call takes a fresh connection from
 * the injected suspend provider and runs the query on the IO dispatcher. Each result row becomes a
 * map keyed by column name.
 */
package com.nordanix.versatilcomandera.clases

import java.sql.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticuloImpuestoManager(
    private val connectionProvider: suspend () -> Connection?
) {

    suspend fun leerArticulosImpuestos(
        idArticulo: Int,
        idSucursal: Int
    ): List<Map<String, Any?>> {

        return withContext(Dispatchers.IO) {
            val lista = mutableListOf<Map<String, Any?>>()

            val query = """
                SELECT 
                    arti_idimpuesto,
                    arti_tipo,
                    imp_id,
                    imp_clavesat,
                    imp_tasaocuota,
                    imp_tipofactor,
                    imp_tipo,
                    imp_tasa,
                    imp_descripcion
                FROM zzarticulosimpuestos
                INNER JOIN zzimpuestos ON arti_idimpuesto = imp_id
                WHERE imp_status = 1
                  AND arti_idarticulo = ?
                  AND arti_idsucursal = ?
            """.trimIndent()

            // If the provider returns null, the whole block is skipped and an empty list is
            // returned. The use call closes the connection once the rows are read, so the provider
            // must hand out a connection the caller is allowed to close.
            connectionProvider()?.use { conn ->
                conn.prepareStatement(query).use { stmt ->
                    stmt.setInt(1, idArticulo)
                    stmt.setInt(2, idSucursal)

                    stmt.executeQuery().use { rs ->
                        while (rs.next()) {
                            // Decimal columns are read as BigDecimal and id columns as Int. For
                            // SQL NULL, getInt gives 0 while the string and BigDecimal getters
                            // give null, which is why the map values are Any?.
                            lista.add(
                                mapOf(
                                    "arti_idimpuesto" to rs.getInt("arti_idimpuesto"),
                                    "arti_tipo" to rs.getString("arti_tipo"),
                                    "imp_id" to rs.getInt("imp_id"),
                                    "imp_clavesat" to rs.getString("imp_clavesat"),
                                    "imp_tasaocuota" to rs.getBigDecimal("imp_tasaocuota"),
                                    "imp_tipofactor" to rs.getString("imp_tipofactor"),
                                    "imp_tipo" to rs.getInt("imp_tipo"),
                                    "imp_tasa" to rs.getBigDecimal("imp_tasa"),
                                    "imp_descripcion" to rs.getString("imp_descripcion")
                                )
                            )
                        }
                    }
                }
            }

            lista
        }
    }
}
