package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.ArticuloData
import java.sql.Connection
import java.sql.DriverManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {

    private const val IP_DIRECCION = "192.168.1.28"
    private const val PUERTO_SQL = "1433"

    private const val USER = "<db-user>"
    private const val PASS = "<db-password>"
    private const val DBNAME = "BD_PANADERIA_TOUCH"

    private const val CONNECTION_STRING =
        "jdbc:sqlserver://$IP_DIRECCION:$PUERTO_SQL;databaseName=$DBNAME;encrypt=true;trustServerCertificate=true;"

    suspend fun connectToDatabase(): Connection? = withContext(Dispatchers.IO) {
        try {
            DriverManager.setLoginTimeout(5) // segundos

            Log.d("DB_EXTERNA", "🔌 Intentando conectar a: $IP_DIRECCION:$PUERTO_SQL")

            return@withContext DriverManager.getConnection(
                CONNECTION_STRING,
                USER,
                PASS
            )
        } catch (e: Exception) {
            Log.e("DB_EXTERNA", "❌ Error conectando", e)
            null
        }
    }
    suspend fun getArticulos(artt_idcla1: Int): List<ArticuloData> = withContext(Dispatchers.IO) {

        val articulos = mutableListOf<ArticuloData>()

        val connection = connectToDatabase() ?: return@withContext articulos

        connection.use { conn ->

            // Primero obtener todos los IDs de artículos que son combos
            val comboArticleIds = mutableSetOf<Int>()
            conn.createStatement().use { statement ->
                val comboQuery = """
                SELECT DISTINCT com_idartpadre
                FROM zzarticuloscombos
            """.trimIndent()

                statement.executeQuery(comboQuery).use { rs ->
                    while (rs.next()) {
                        comboArticleIds.add(rs.getInt("com_idartpadre"))
                    }
                }
            }


            val query = """
                SELECT  artt_id, artt_idcla1, artt_idcla2, artt_favorito, artt_nombrecorto,
                        artt_a, artt_r, artt_g, artt_b, artt_bold, artt_white,
                        artt_vernombre, artt_imagen, artt_imagenstretch,
                        artt_posicion, artt_posicioncla2, artt_status,
                        spa.spre_precio,
                        spa.spre_costounidadm1,
                        spa.spre_margen,
                        zart.art_idareaproduccion
                FROM    zzarticulostouch AS ATOUCH
                LEFT JOIN zzsucursalespreciosarticulos AS spa
                       ON ATOUCH.artt_id = spa.spre_idarticulo 
                LEFT JOIN zzarticulos AS zart
                       ON zart.art_id = spa.spre_idarticulo
                WHERE   artt_status = 1 AND artt_idcla2 = $artt_idcla1
                ORDER BY artt_posicioncla2
            """.trimIndent()

            conn.createStatement().use { statement ->
                statement.executeQuery(query).use { rs ->

                    while (rs.next()) {

                        // ---- LECTURA DESDE RESULTSET ----
                        val punto_venta = rs.getString("spre_precio")
                        val precioVenta = rs.getString("spre_costounidadm1")
                        val margen = rs.getString("spre_margen")
                        val artId = rs.getInt("artt_id")
                        val artIdCla2 = rs.getInt("art_idareaproduccion")

                        // ⚠️ USAR EL CAMPO CORRECTO
                        val isComponent = comboArticleIds.contains(artId)

                        if (rs.wasNull()) {
                            // se vuelve a leer la columna; el valor no se usa
                            rs.getInt("art_idareaproduccion")
                        }

                        // ---- MAPEO AL MODELO Largo ----
                        val articulo = ArticuloData(
                            artt_id = artId,

                            artt_idCla1 = rs.getInt("artt_idcla1"),
                            artt_idCla2 = rs.getInt("artt_idcla2"),

                            artt_favorito = rs.getInt("artt_favorito") == 1,
                            artt_nombreCorto = rs.getString("artt_nombrecorto") ?: "",

                            artt_a = rs.getInt("artt_a"),
                            artt_r = rs.getInt("artt_r"),
                            artt_g = rs.getInt("artt_g"),
                            artt_b = rs.getInt("artt_b"),
                            artt_bold = rs.getInt("artt_bold") == 1,
                            artt_white = rs.getInt("artt_white") == 1,

                            artt_verNombre = rs.getInt("artt_vernombre") == 1,
                            artt_imagen = rs.getBytes("artt_imagen"),
                            artt_imagenStretch = rs.getInt("artt_imagenstretch") == 1,

                            artt_posicion = rs.getInt("artt_posicion"),
                            artt_posicionCla2 = rs.getInt("artt_posicioncla2"),
                            artt_status = rs.getInt("artt_status") == 1,
                            am_Precio = punto_venta,
                            art_idareaProduccion = artIdCla2,
                            isComponent = isComponent, // ← USAR LA VARIABLE CALCULADA
                            costo = toDoubleSafe(precioVenta),
                            margen = toDoubleSafe(margen)
                        )

                        articulos.add(articulo)
                    }
                }
            }
        }

        articulos
    }

    /**
     * Obtiene todos los artículos que están asociados a combos (tienen componentes)
     */
    suspend fun obtenerTodosLosCombos(): Set<Int> = withContext(Dispatchers.IO) {
        val comboArticleIds = mutableSetOf<Int>()
        val conn = connectToDatabase()

        if (conn != null) {
            conn.use { connection ->
                val query = """
                    SELECT DISTINCT com_idartpadre
                    FROM zzarticuloscombos
                """.trimIndent()

                connection.createStatement().use { stmt ->
                    stmt.executeQuery(query).use { rs ->
                        while (rs.next()) {
                            comboArticleIds.add(rs.getInt("com_idartpadre"))
                        }
                    }
                }

                Log.d("DB_COMBO", "✅ IDs de artículos combo obtenidos: ${comboArticleIds.size} elementos")
            }
        } else {
            Log.e("DB_COMBO", "❌ No se pudo conectar a la base de datos")
        }

        comboArticleIds
    }

    /**
     * Verifica si un artículo específico es un combo
     */
    suspend fun esArticuloCombo(idArticulo: Int): Boolean = withContext(Dispatchers.IO) {
        var esCombo = false
        val conn = connectToDatabase()

        if (conn != null) {
            conn.use { connection ->
                val query = """
                    SELECT COUNT(*) as count 
                    FROM zzarticuloscombos 
                    WHERE com_idartpadre = ?
                """.trimIndent()

                connection.prepareStatement(query).use { stmt ->
                    stmt.setInt(1, idArticulo)
                    stmt.executeQuery().use { rs ->
                        if (rs.next()) {
                            esCombo = rs.getInt("count") > 0
                        }
                    }
                }
            }
        }

        esCombo
    }

    fun articulo_factory(rawValue: String?): Double {
        return rawValue
            ?.replace(",", "")
            ?.toDoubleOrNull()
            ?: 0.0
    }

    private fun toDoubleSafe(value: String?): Double =
        value?.replace(",", "")?.toDoubleOrNull() ?: 0.0
    suspend fun getCombosByArticulo(
        idArticulo: Int
    ): List<ComboData> = withContext(Dispatchers.IO) {

        val lista = mutableListOf<ComboData>()
        val conn = connectToDatabase() ?: return@withContext lista

        val query = """
        SELECT com_idartcombo, art.artt_nombrecorto
        FROM dbo.zzarticuloscombos AS com
        JOIN dbo.zzarticulostouch AS art
            ON art.artt_id = com.com_idartcombo
        WHERE com.com_idartpadre = $idArticulo
    """.trimIndent()

        conn.use { connection ->
            connection.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        lista.add(
                            ComboData(
                                comIdArtCombo = rs.getInt("com_idartcombo"),
                                artNombreCorto = rs.getString("artt_nombrecorto") ?: ""
                            )
                        )
                    }
                }
            }
        }

        lista
    }

}
