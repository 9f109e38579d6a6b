package com.example.versatilcomandera.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    suspend fun getUltimaPosicionDetalle(idCuenta: Long): Int {
        // JDBC calls block, so the work runs on the IO dispatcher and the connection is closed by
        // use.
        return withContext(Dispatchers.IO) {
            var ultima = 0

            val connection = connectToDatabaseServidor()
            connection?.use { conn ->
                val q = "SELECT COALESCE(MAX(cued_posicion), 0) AS ultima FROM restcuentasdetalle WHERE cued_idcuenta = $idCuenta"
                conn.createStatement().use { stmt ->
                    stmt.executeQuery(q).use { rs ->
                        if (rs.next()) {
                            ultima = rs.getInt("ultima")
                        }
                    }
                }
            }

            ultima
        }
    }

    suspend fun leerImpuestosArticulo(idArticulo: Int, idSucursal: Int): List<Map<String, Any>> {
        return withContext(Dispatchers.IO) {
            val impuestos = mutableListOf<Map<String, Any>>()

            // This reads through connectToDatabase, not the server connection used by the account
            // queries.
            val connection = connectToDatabase()

            // With no connection or no active taxes, an empty list is returned.
            connection?.use { conn ->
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

                conn.prepareStatement(query).use { stmt ->
                    stmt.setInt(1, idArticulo)
                    stmt.setInt(2, idSucursal)

                    // There is no ORDER BY, so rows come back in whatever order the database
                    // returns them.
                    stmt.executeQuery().use { rs ->
                        while (rs.next()) {
                            val fila = mapOf(
                                "arti_idimpuesto" to rs.getInt("arti_idimpuesto"),
                                "arti_tipo" to rs.getInt("arti_tipo"),
                                "imp_id" to rs.getInt("imp_id"),
                                "imp_clavesat" to rs.getString("imp_clavesat"),
                                "imp_tasaocuota" to rs.getDouble("imp_tasaocuota"),
                                "imp_tipofactor" to rs.getString("imp_tipofactor"),
                                "imp_tipo" to rs.getInt("imp_tipo"),
                                "imp_tasa" to rs.getDouble("imp_tasa"),
                                "imp_descripcion" to rs.getString("imp_descripcion")
                            )
                            impuestos.add(fila)
                        }
                    }
                }
            }

            impuestos
        }
    }


    suspend fun consultarCuenta(idCuenta: Long): Map<String, Any?> {
        return withContext(Dispatchers.IO) {
            val fila = mutableMapOf<String, Any?>()

            val connection = connectToDatabaseServidor()
            // With no connection or no matching account, the map stays empty rather than null.
            connection?.use { conn ->
                val query = """
                SELECT 
                    cue_servicioimpoint AS Servimpo, 
                    cue_servicioimporte AS Servimpodeci,
                    cue_servicioporcint AS Servporc,
                    cue_servicioporciento AS Servporcdeci
                FROM restcuentas
                WHERE cue_id = $idCuenta
        """.trimIndent()

                conn.createStatement().use { stmt ->
                    stmt.executeQuery(query).use { rs ->
                        if (rs.next()) {
                            val meta = rs.metaData
                            val columnCount = meta.columnCount
                            for (i in 1..columnCount) {
                                val columnName = meta.getColumnName(i)
                                // Keys are the names the driver reports in the result metadata,
                                // and values keep their JDBC types, so callers must cast.
                                fila[columnName] = rs.getObject(i)
                            }
                        }
                        // Si no hay resultados, fila quedará vacío
                    }
                }
            }

            fila
        }
    }

}
