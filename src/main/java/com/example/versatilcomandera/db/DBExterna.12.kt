package com.example.versatilcomandera.db

import com.example.versatilcomandera.data.VarianteData
import java.sql.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {

    /**
     * Obtiene una variante por su id, SIN validar qué cuenta la vio.
     */
    suspend fun getVarianteByIdConSin(idVariante: Int): VarianteData? = withContext(Dispatchers.IO) {
        // A missing connection returns null, just like an id with no row, so callers cannot tell
        // the two apart.
        val con: Connection = connectToDatabase() ?: return@withContext null
        try {
            val sql = """
            SELECT TOP 1
                artvc_id,
                artvc_idarticulopater,
                artvc_idarticuloinv,
                artvc_idcla,
                artvc_nombre,
                artvc_cantidad,
                artvc_precioneto,
                artvc_activa,
                artvc_nombrecorto,
                artvc_a, artvc_r, artvc_g, artvc_b,
                artvc_bold, artvc_white, artvc_vernombre,
                artvc_imagen, artvc_imagenstretch,
                artvc_posicioncla,
                artvc_status,
                artvc_con, artvc_sin, artvc_general
            FROM zzarticulosvariantesconsin
            WHERE artvc_id = ?
        """.trimIndent()

            con.prepareStatement(sql).use { ps ->
                ps.setInt(1, idVariante)
                ps.executeQuery().use { rs ->
                    if (!rs.next()) return@withContext null

                    // Solo se aceptan valores Boolean; cualquier otro valor usa el predeterminado
                    val idCla = (rs.getObject("artvc_idcla") as? Number)?.toInt()
                    val activa = (rs.getObject("artvc_activa") as? Boolean) ?: false
                    val bold = (rs.getObject("artvc_bold") as? Boolean) ?: false
                    val white = (rs.getObject("artvc_white") as? Boolean) ?: false
                    // verNombre and status default to true when the value is not Boolean; the
                    // other flags default to false.
                    val verNombre = (rs.getObject("artvc_vernombre") as? Boolean) ?: true
                    val imgStretch = (rs.getObject("artvc_imagenstretch") as? Boolean) ?: false
                    val status = (rs.getObject("artvc_status") as? Boolean) ?: true

                    // The last three fields are fixed values and are never read from the table.
                    VarianteData(
                        idVariante         = rs.getInt("artvc_id"),
                        idArticuloPater    = rs.getInt("artvc_idarticulopater"),
                        idArticuloInv      = rs.getInt("artvc_idarticuloinv"),
                        idCla              = idCla,
                        nombre             = rs.getString("artvc_nombre") ?: "",
                        cantidad           = rs.getString("artvc_cantidad"),
                        precioNeto         = rs.getString("artvc_precioneto"),
                        activa             = activa,
                        nombreCorto        = rs.getString("artvc_nombrecorto") ?: "",
                        a                  = rs.getInt("artvc_a"),
                        r                  = rs.getInt("artvc_r"),
                        g                  = rs.getInt("artvc_g"),
                        b                  = rs.getInt("artvc_b"),
                        bold               = bold,
                        white              = white,
                        verNombre          = verNombre,
                        imagenBlob         = rs.getBytes("artvc_imagen"),
                        imagenStretch      = imgStretch,
                        posicionCla        = rs.getInt("artvc_posicioncla"),
                        statusNordanix     = status,
                        artvcConfCantidad  = 1,
                        artvcConfCantidadManual = false,
                        artvcEmpleadoId    = ""
                    )
                }
            }
        } finally {
            // Close errors are swallowed so they cannot replace the returned variant or an
            // exception already thrown.
            try {
                con.close()
            } catch (e: Exception) {
            }
        }
    }

    // Detalles de cuenta

    suspend fun getDetallesCuenta2(idCuenta: Long): List<Map<String, Any?>> {
        return withContext(Dispatchers.IO) {
            val detalles = mutableListOf<Map<String, Any?>>()
            // A missing connection gives an empty list, the same result as an account with no
            // lines.
            val conn = connectToDatabaseServidor() ?: return@withContext detalles

            conn.use {
                // UNION ALL keeps every row from both tables. cued_escombo is 0 for plain lines
                // and 1 for combo lines, and plain lines get 0 as cued_idarticulopadre. The ORDER
                // BY sorts the whole union, so combo lines mix in by posicion and then
                // subposicion.
                val sql = """
                SELECT 
                    cued_idcuenta, cued_idsucursal, cued_idarticulo, cued_idtemporal,
                    cued_descripcion, cued_cantidad, cued_precio, cued_importe,
                    cued_importeunitario, cued_ivas, cued_ieps, cued_posicion, cued_subposicion,
                    cued_idareaproduccion, cued_costom1, cued_margen, cued_cobrar,
                    cued_idvariante, cued_idvarianteconsin, 
                    0 AS cued_idarticulopadre, 
                    0 AS cued_escombo
                FROM restcuentasdetalle 
                WHERE cued_idcuenta = ?

                UNION ALL

                SELECT 
                    cued_idcuenta, cued_idsucursal, cued_idarticulo, cued_idtemporal,
                    cued_descripcion, cued_cantidad, cued_precio, cued_importe,
                    cued_importeunitario, cued_ivas, cued_ieps, cued_posicion, cued_subposicion,
                    cued_idareaproduccion, cued_costom1, cued_margen, cued_cobrar,
                    cued_idvariante, cued_idvarianteconsin, 
                    cued_idarticulopadre, 
                    1 AS cued_escombo
                FROM restcuentasdetallecombo 
                WHERE cued_idcuenta = ?

                ORDER BY cued_posicion ASC, cued_subposicion ASC
            """.trimIndent()

                conn.prepareStatement(sql).use { stmt ->
                    stmt.setLong(1, idCuenta)
                    // The same id is bound twice, once for the placeholder in each SELECT.
                    stmt.setLong(2, idCuenta)

                    stmt.executeQuery().use { rs ->
                        while (rs.next()) {
                            // Each row gets its own map. Keys are the column names the driver
                            // reports, and values keep their JDBC types.
                            val detalle = mutableMapOf<String, Any?>()
                            val metaData = rs.metaData
                            // JDBC column indexes start at 1.
                            for (i in 1..metaData.columnCount) {
                                val columnName = metaData.getColumnName(i)
                                val value = rs.getObject(i)
                                detalle[columnName] = value
                            }
                            detalles.add(detalle)
                        }
                    }
                }
            }
            return@withContext detalles
        }
    }

}
