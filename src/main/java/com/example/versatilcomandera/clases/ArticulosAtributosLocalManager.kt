/*
 * Lists the attribute texts stored for one article in the external database, running the query on
 * the IO dispatcher and wrapping each row in ArticuloAtributoData.
 */
package com.example.versatilcomandera.clases

import com.example.versatilcomandera.data.ArticuloAtributoData
import com.example.versatilcomandera.db.DBExterna
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticulosAtributosLocalManager(private val dbExterna: DBExterna) {

    suspend fun leerAtributos(idArticulo: Int): List<ArticuloAtributoData> = withContext(Dispatchers.IO) {
        val atributos = mutableListOf<ArticuloAtributoData>()
        try {
            // With no connection the list stays empty; if the query fails, the error is printed
            // and any rows already added are returned.
            dbExterna.connectToDatabase()?.use { connection ->
                val statement = connection.createStatement()
                val query = "SELECT arta_atributo FROM zzarticulosatributos WHERE arta_idarticulo = $idArticulo"
                val resultSet = statement.executeQuery(query)
                while (resultSet.next()) {
                    val atributo = resultSet.getString("arta_atributo") ?: ""
                    atributos.add(ArticuloAtributoData(atributo))
                }
                resultSet.close()
                statement.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        atributos
    }
}
