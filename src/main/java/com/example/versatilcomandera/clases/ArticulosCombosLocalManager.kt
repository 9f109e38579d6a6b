/*
 * Reads the component rows of one parent article's combo from the external database on the IO
 * dispatcher, turning each zzarticuloscombos row into an ArticuloComboData. If the connection
 * fails or any exception occurs, it returns the rows collected so far, possibly none, instead of
 * throwing.
 */
package com.example.versatilcomandera.clases

import com.example.versatilcomandera.data.ArticuloComboData
import com.example.versatilcomandera.db.DBExterna
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticulosCombosLocalManager(private val dbExterna: DBExterna) {

    suspend fun leerCombo(idArticuloPadre: Int): List<ArticuloComboData> = withContext(Dispatchers.IO) {
        val combos = mutableListOf<ArticuloComboData>()

        try {
            // A null connection returns the still-empty list at once.
            val connection = dbExterna.connectToDatabase() ?: return@withContext combos

            // use closes the connection even when the query throws.
            connection.use { conn ->
                val statement = conn.createStatement()
                val query = "SELECT * FROM zzarticuloscombos WHERE com_idartpadre = $idArticuloPadre"
                val resultSet = statement.executeQuery(query)

                while (resultSet.next()) {
                    combos.add(
                        ArticuloComboData(
                            com_id = resultSet.getInt("com_id"),
                            com_idartpadre = resultSet.getInt("com_idartpadre"),
                            com_idarticulo = resultSet.getInt("com_idarticulo"),
                            com_cantidad = resultSet.getDouble("com_cantidad")
                        )
                    )
                }
                resultSet.close()
                statement.close()
            }
        } catch (e: Exception) {
            // Errors are only printed, so callers cannot tell a failure from a parent with no
            // rows.
            e.printStackTrace()
        }

        combos
    }

}
