/*
 * Reads one article's sale data for a given branch and schedule from the external database,
 * joining the article with its branch price row and its second classification. The query runs on
 * the IO dispatcher. A missing connection or any exception leads to a null result instead of a
 * thrown error.
 */
package com.example.versatilcomandera.clases

import com.example.versatilcomandera.data.ArticuloLocalData
import com.example.versatilcomandera.db.DBExterna
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticuloLocalManager(private val dbExterna: DBExterna) {

    suspend fun getArticulo(
        idArticulo: Int,
        idSucursal: Int,
        idHorario: Int
    ): ArticuloLocalData? = withContext(Dispatchers.IO) {
        // Stays null unless a row matches, so callers get null both for a missing article and for
        // an error.
        var articuloInfo: ArticuloLocalData? = null

        try {
            val connection = dbExterna.connectToDatabase()
            connection?.use {
                val statement = it.createStatement()
                // Because of the inner joins, an article with no price row for this branch and
                // schedule, or with no second classification, yields no row.
                val query = """
                    SELECT art_id,
                           art_codigo,
                           art_codigoalterno,
                           art_nombre,
                           art_idareaproduccion,
                           art_combo,
                           cla2.fil_activoenventa AS cla2_activoenventa,
                           spre_costounidadm1,
                           spre_margen
                    FROM zzarticulos
                    INNER JOIN zzsucursalespreciosarticulos
                        ON spre_idarticulo = art_id
                    INNER JOIN zzarticulosclasificacion2 cla2
                        ON art_idfiltro2 = cla2.fil_id
                    WHERE spre_idsucursal = $idSucursal
                      AND spre_idhorario = $idHorario
                      AND art_id = $idArticulo;
                """.trimIndent()

                val resultSet = statement.executeQuery(query)
                // If the joins produce several rows, only the first is used.
                if (resultSet.next()) {
                    // art_id comes from the argument, not from the row; null text columns become
                    // empty strings, and null numeric columns read as 0.
                    articuloInfo = ArticuloLocalData(
                        art_id = idArticulo,
                        art_nombre = resultSet.getString("art_nombre") ?: "",
                        art_codigo = resultSet.getString("art_codigo") ?: "",
                        art_codigoalterno = resultSet.getString("art_codigoalterno") ?: "",
                        art_idareaproduccion = resultSet.getInt("art_idareaproduccion"),
                        art_combo = resultSet.getInt("art_combo"),
                        spre_costounidadm1 = resultSet.getDouble("spre_costounidadm1"),
                        spre_margen = resultSet.getDouble("spre_margen"),
                        cla2_activoenventa = resultSet.getInt("cla2_activoenventa")
                    )
                }
                resultSet.close()
                statement.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return@withContext articuloInfo
    }
}
