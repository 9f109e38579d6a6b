package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.VarianteData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Queries that load the product variants of a parent article, with and
// without the "con/sin" filter.
object DBExterna {

    /**
     * Runs on the IO dispatcher and returns an empty list when no connection is available. SQL
     * errors are not caught here, so they reach the caller. Only variants with status 1 are
     * returned, ordered by their position.
     */
    suspend fun getVariantes(idArticuloPadre: Int): List<VarianteData> = withContext(Dispatchers.IO) {
        val lista = ArrayList<VarianteData>()
        // use closes the connection even if the query throws.
        val conn = DBExterna.connectToDatabase() ?: return@withContext lista
        conn.use { c ->
            // Alias 'zv' para variantes, 'zs' para precios.
            // Convertimos 'margen' y 'costoUnidadM1' a FLOAT directamente en la consulta.
            val q = """
                SELECT 
                    zv.artv_id,
                    zv.artv_idarticulopater,
                    zv.artv_idarticuloinv,
                    zv.artv_idcla,
                    zv.artv_nombre,
                    zv.artv_cantidad,
                    zv.artv_precioneto,
                    zv.artv_activa,
                    zv.artv_nombrecorto,
                    zv.artv_a,
                    zv.artv_r,
                    zv.artv_g,
                    zv.artv_b,
                    zv.artv_bold,
                    zv.artv_white,
                    zv.artv_vernombre,
                    zv.artv_imagen,
                    zv.artv_imagenstretch,
                    zv.artv_posicioncla,
                    zv.artv_status,

                    -- 🔥 CORRECCIÓN AQUÍ
                    CONVERT(FLOAT, REPLACE(zs.spre_margen, ',', '')) as margen,

                    -- 🔥 recomendado también
                    CONVERT(FLOAT, REPLACE(zs.spre_costounidadm1, ',', '')) as costoUnidadM1

                FROM zzarticulosvariantes zv
                LEFT JOIN zzsucursalespreciosarticulos zs 
                    ON zv.artv_id = zs.spre_idarticulo
                WHERE zv.artv_idarticulopater = $idArticuloPadre
                  AND zv.artv_status = 1
                ORDER BY zv.artv_posicioncla
            """.trimIndent()

            // The LEFT JOIN keeps variants that have no price row, and for those margen and
            // costoUnidadM1 come back as NULL. The query strips commas before converting to FLOAT,
            // so a stored '1,234.5' becomes 1234.5.
            c.createStatement().use { stmt ->
                stmt.executeQuery(q).use { rs ->
                    while (rs.next()) {
                        // getInt and getDouble return 0 for SQL NULL, so wasNull() is checked
                        // right after each of those reads to turn NULL into null. It must follow
                        // its own get with no other column read in between, or it reports on the
                        // wrong column.
                        lista.add(
                            VarianteData(
                                id = rs.getInt("artv_id"),
                                idPadre = rs.getInt("artv_idarticulopater"),
                                idInv = rs.getInt("artv_idarticuloinv"),
                                idCla = rs.getInt("artv_idcla").let { if (rs.wasNull()) null else it },
                                nombre = rs.getString("artv_nombre") ?: "",
                                cantidad = rs.getString("artv_cantidad"),

                                // 🔹 Mantener precioneto como VARCHAR (como tu columna)
                                precioNeto = rs.getString("artv_precioneto"),

                                activa = rs.getInt("artv_activa") == 1,
                                nombreCorto = rs.getString("artv_nombrecorto") ?: "",
                                colorA = rs.getInt("artv_a"),
                                colorR = rs.getInt("artv_r"),
                                colorG = rs.getInt("artv_g"),
                                colorB = rs.getInt("artv_b"),
                                bold = rs.getInt("artv_bold") == 1,
                                whiteText = rs.getInt("artv_white") == 1,
                                usarNombrePrincipal = rs.getInt("artv_vernombre") == 1,
                                imagen = rs.getBytes("artv_imagen"),
                                imagenStretch = rs.getInt("artv_imagenstretch") == 1,
                                posicionCla = rs.getInt("artv_posicioncla"),
                                status = rs.getInt("artv_status") == 1,

                                // 🔥 CONVERTIDOS A DOUBLE (SIN STRING)
                                costoUnidadM1 = rs.getDouble("costoUnidadM1").let { if (rs.wasNull()) null else it },
                                margen = rs.getDouble("margen").let { if (rs.wasNull()) null else it }
                            )
                        )
                    }
                }
            }
        }

        return@withContext lista
    }

    suspend fun getVariantesConSin(idArticuloPadre: Int, tipo: String): List<VarianteData> =
        withContext(Dispatchers.IO) {
            val lista = ArrayList<VarianteData>()
            // Unlike getVariantes, this returns a fresh empty list rather than the working list
            // when there is no connection.
            val conn = DBExterna.connectToDatabase() ?: return@withContext emptyList()

            val sql = buildString {
                append(
                    """
                SELECT
                    zv.artvc_id,
                    zv.artvc_idarticulopater,
                    zv.artvc_idarticuloinv,
                    zv.artvc_idcla,
                    zv.artvc_nombre,
                    zv.artvc_cantidad,
                    zv.artvc_precioneto,
                    zv.artvc_activa,
                    zv.artvc_nombrecorto,
                    zv.artvc_a, zv.artvc_r, zv.artvc_g, zv.artvc_b,
                    zv.artvc_bold, zv.artvc_white, zv.artvc_vernombre,
                    zv.artvc_imagen, zv.artvc_imagenstretch,
                    zv.artvc_posicioncla,
                    zv.artvc_status,
                    zv.artvc_con, zv.artvc_sin, zv.artvc_general,

                    -- 🔥 CORREGIDO AQUÍ
                    CONVERT(FLOAT, REPLACE(zs.spre_margen, ',', '')) as margen,

                    -- (opcional pero recomendado también)
                    CONVERT(FLOAT, REPLACE(zs.spre_costounidadm1, ',', '')) as costoUnidadM1

                FROM zzarticulosvariantesconsin zv
                LEFT JOIN zzsucursalespreciosarticulos zs 
                    ON zv.artvc_id = zs.spre_idarticulo
                WHERE zv.artvc_activa = 1
                  AND zv.artvc_status = 1
                  AND zv.artvc_idarticulopater = $idArticuloPadre
            """.trimIndent()
                )

                // 🔥 Filtro por tipo
                when (tipo.lowercase()) {
                    "general" -> append(" AND zv.artvc_general = 1")
                    "con" -> append(" AND zv.artvc_con = 1")
                    "sin" -> append(" AND zv.artvc_sin = 1")
                    "todos" -> {} // No filtro adicional
                    else -> {} // No filtro adicional
                }

                // The tipo condition is appended to the WHERE clause, so it must come before ORDER
                // BY.
                append(" ORDER BY zv.artvc_posicioncla")
            }

            // Any failure is logged and the rows read so far are returned, so the list may be
            // partial instead of the call throwing.
            try {
                conn.createStatement().use { stmt ->
                    stmt.executeQuery(sql).use { rs ->
                        while (rs.next()) {
                            // Reading artvc_idcla through getObject gives null for SQL NULL and
                            // also for any value that is not a Number. The boolean columns are
                            // read with getBoolean rather than compared with 1.
                            val item = VarianteData(
                                id = rs.getInt("artvc_id"),
                                idPadre = rs.getInt("artvc_idarticulopater"),
                                idInv = rs.getInt("artvc_idarticuloinv"),
                                idCla = rs.getObject("artvc_idcla")?.let { (it as? Number)?.toInt() },
                                nombre = rs.getString("artvc_nombre") ?: "",
                                cantidad = rs.getString("artvc_cantidad"),
                                precioNeto = rs.getString("artvc_precioneto"),

                                activa = rs.getBoolean("artvc_activa"),
                                nombreCorto = rs.getString("artvc_nombrecorto") ?: "",
                                colorA = rs.getInt("artvc_a"),
                                colorR = rs.getInt("artvc_r"),
                                colorG = rs.getInt("artvc_g"),
                                colorB = rs.getInt("artvc_b"),
                                bold = rs.getBoolean("artvc_bold"),
                                whiteText = rs.getBoolean("artvc_white"),
                                usarNombrePrincipal = rs.getBoolean("artvc_vernombre"),
                                imagen = rs.getBytes("artvc_imagen"),
                                imagenStretch = rs.getBoolean("artvc_imagenstretch"),
                                posicionCla = rs.getInt("artvc_posicioncla"),
                                status = rs.getBoolean("artvc_status"),

                                // 🔥 LEÍDOS COMO DOUBLE
                                margen = rs.getDouble("margen").let { if (rs.wasNull()) null else it },
                                costoUnidadM1 = rs.getDouble("costoUnidadM1").let { if (rs.wasNull()) null else it },

                                sin = 1,
                                general = false,
                                tipoOpcion = ""
                            )
                            lista.add(item)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("DBEX", "Error getVariantesConSin()", e)
            } finally {
                // The connection is closed on every path, and a failure while closing is ignored
                // so it cannot replace the result.
                try { conn.close() } catch (_: Exception) {}
            }

            return@withContext lista
        }

}
