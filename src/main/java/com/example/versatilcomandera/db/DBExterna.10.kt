package com.example.versatilcomandera.db

import android.util.Log
import com.example.versatilcomandera.data.ComandaArticuloCompletoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {

    // Loads the detailed list of items on a bill: parent articles, their variants and the
    // combo components, ordered for display.
    suspend fun getDetalleCuentaArticuloCompleto(idCuenta: String): List<ComandaArticuloCompletoData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<ComandaArticuloCompletoData>()
        // A null connection skips the whole block, so the function then returns an empty list
        // instead of throwing.
        val connection = connectToDatabaseServidor()
        // use closes the connection when the block ends, even if the query or a read throws.
        connection?.use { conn ->
            val query = """
                -- ***************************************************************
                -- 1. ARTÍCULOS PADRES (todos los artículos principales)
                -- ***************************************************************
                SELECT 
                    cd.cued_idcuenta, 
                    cd.cued_idarticulo, 
                    cd.cued_descripcion, 
                    cd.cued_cantidad,
                    cd.cued_idtemporal,
                    cd.cued_comanda,
                    cd.cued_idvariante,
                    cd.cued_subposicion,
                    cd.cued_posicion,
                    
                    -- Precios e información adicional
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    'ARTICULO_PADRE' AS tipo_registro,
                    0 AS nivel_jerarquia,
                    0 AS es_comentario,
                    cd.cued_idarticulo AS grupo_padre_id,
                    cd.cued_descripcion AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS cd
                
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON cd.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON cd.cued_idarticulo = a.artt_id
                       
                WHERE cd.cued_idcuenta = ? 
                  AND cd.cued_subposicion = 0

                UNION ALL

                -- ***************************************************************
                -- 2. VARIANTES DE ARTÍCULOS PADRES (como >>NO PAPAYA)
                -- ***************************************************************
                SELECT 
                    rcd1.cued_idcuenta, 
                    rcd1.cued_idarticulo, 
                    rcd1.cued_descripcion, 
                    rcd1.cued_cantidad,
                    rcd1.cued_idtemporal,
                    rcd1.cued_comanda,
                    rcd1.cued_idvariante,
                    rcd1.cued_subposicion,
                    rcd1.cued_posicion,
                    
                    -- Precios e información adicional
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    'VARIANTE_PADRE' AS tipo_registro,
                    1 AS nivel_jerarquia,
                    0 AS es_comentario,
                    (SELECT cd2.cued_idarticulo 
                     FROM restcuentasdetalle cd2 
                     WHERE cd2.cued_idcuenta = rcd1.cued_idcuenta 
                       AND cd2.cued_posicion = rcd1.cued_posicion 
                       AND cd2.cued_subposicion = 0) AS grupo_padre_id,
                    (SELECT cd2.cued_descripcion 
                     FROM restcuentasdetalle cd2 
                     WHERE cd2.cued_idcuenta = rcd1.cued_idcuenta 
                       AND cd2.cued_posicion = rcd1.cued_posicion 
                       AND cd2.cued_subposicion = 0) AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS rcd1
                
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON rcd1.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON rcd1.cued_idarticulo = a.artt_id
                       
                WHERE rcd1.cued_idcuenta = ? 
                  AND rcd1.cued_subposicion > 0

                UNION ALL

                -- ***************************************************************
                -- 3. COMPONENTES DE COMBOS Y SUS VARIANTES
                -- ***************************************************************
                SELECT 
                    rcdc.cued_idcuenta,
                    rcdc.cued_idarticulo AS cued_idarticulo, 
                    rcdc.cued_descripcion, 
                    rcdc.cued_cantidad,
                    rcdc.cued_idtemporal,
                    RCD.cued_comanda,
                    rcdc.cued_idvariante,
                    rcdc.cued_subposicion,
                    rcdc.cued_posicionpadre AS cued_posicion,
                    
                    -- Precios e información adicional del componente
                    spa.spre_precio,
                    spa.spre_costounidadm1,
                    spa.spre_margen,
                    
                    -- ZZARTICULOSTOUCH del componente
                    a.artt_idcla1, 
                    a.artt_idcla2, 
                    a.artt_favorito, 
                    a.artt_nombrecorto,
                    a.artt_a, a.artt_r, a.artt_g, a.artt_b, 
                    a.artt_bold, a.artt_white,
                    a.artt_vernombre, 
                    a.artt_imagen, 
                    a.artt_imagenstretch,
                    a.artt_posicion, 
                    a.artt_posicioncla2, 
                    a.artt_status,
                    
                    -- Campos para estructura jerárquica
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 'VARIANTE_COMPONENTE'
                        ELSE 'COMBO_COMPONENTE'
                    END AS tipo_registro,
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 2  -- Variantes de componentes son nivel 2
                        ELSE 1                                -- Componentes directos son nivel 1
                    END AS nivel_jerarquia,
                    0 AS es_comentario,
                    CASE 
                        WHEN rcdc.cued_idvariante > 0 THEN 
                            (SELECT rcdc_base.cued_idarticulo 
                             FROM restcuentasdetallecombo rcdc_base 
                             WHERE rcdc_base.cued_idcuenta = rcdc.cued_idcuenta 
                               AND rcdc_base.cued_posicionpadre = rcdc.cued_posicionpadre
                               AND rcdc_base.cued_idarticulo = rcdc.cued_idarticulo
                               AND rcdc_base.cued_idvariante = 0)
                        ELSE rcdc.cued_idarticulo
                    END AS grupo_padre_id,
                    RCD.cued_descripcion AS articulo_padre_descripcion
                    
                FROM restcuentasdetalle AS RCD
                INNER JOIN restcuentasdetallecombo AS rcdc
                    ON rcdc.cued_idarticulopadre = RCD.cued_idarticulo
                    AND rcdc.cued_idcuenta = RCD.cued_idcuenta
                    
                LEFT JOIN [versatilvenlocal].[dbo].[zzsucursalespreciosarticulos] AS spa
                       ON rcdc.cued_idarticulo = spa.spre_idarticulo
                       
                LEFT JOIN [versatilvenlocal].[dbo].[zzarticulostouch] AS a
                       ON rcdc.cued_idarticulo = a.artt_id
                       
                WHERE RCD.cued_idcuenta = ? 
                  AND rcdc.cued_idarticulo IS NOT NULL
                
                ORDER BY 
                    cued_posicion,
                    grupo_padre_id,
                    nivel_jerarquia,
                    cued_subposicion
            """.trimIndent()

            // The query holds three placeholders, one per SELECT in the UNION ALL. They are bound
            // by position, so adding a placeholder shifts the indexes below.
            conn.prepareStatement(query).use { stmt ->
                // The same bill id is bound for each of the three SELECTs
                stmt.setString(1, idCuenta)
                // Index 2 is the variant SELECT and index 3 is the combo SELECT, in the order they
                // appear in the text.
                stmt.setString(2, idCuenta)
                stmt.setString(3, idCuenta)
                // Rows come in the ORDER BY order: cued_posicion, grupo_padre_id, nivel_jerarquia,
                // cued_subposicion. Combo rows take cued_posicionpadre as their position, so each
                // combo's components sort under their parent line. The list keeps this order.
                stmt.executeQuery().use { rs ->

                    while (rs.next()) {
                        // tipo_registro is never NULL, because every SELECT sets it from a literal
                        // or a CASE. The startsWith calls below rely on that.
                        val tipoRegistro = rs.getString("tipo_registro")
                        val nivelJerarquia = rs.getInt("nivel_jerarquia")
                        // grupo_padre_id comes from a correlated subquery for variants. That
                        // subquery must match at most one row, or the whole query fails. When it
                        // matches none, the SQL NULL is read by getInt as 0.
                        val grupoPadreId = rs.getInt("grupo_padre_id")
                        val articuloPadreDesc = rs.getString("articulo_padre_descripcion")

                        // Indentación visual para estructura jerárquica
                        val descripcionMostrar = when {
                            // Combo components and their variants share the "└─" prefix. Variants
                            // of a parent article get "├─". Parent articles keep their plain
                            // description.
                            tipoRegistro.startsWith("COMBO") || tipoRegistro.startsWith("VARIANTE_COMPONENTE") ->
                                "  └─ " + rs.getString("cued_descripcion")
                            tipoRegistro == "VARIANTE_PADRE" ->
                                "  ├─ " + rs.getString("cued_descripcion")
                            else -> rs.getString("cued_descripcion")
                        }

                        // The price stays the raw string from the LEFT JOIN. It is null when the
                        // article has no row in zzsucursalespreciosarticulos.
                        val precio = rs.getString("spre_precio")
                        val costoStr = rs.getString("spre_costounidadm1")
                        val margenStr = rs.getString("spre_margen")

                        val cuentaId = rs.getInt("cued_idcuenta")
                        val articuloId = rs.getInt("cued_idarticulo")
                        // A NULL quantity is shown as "1".
                        val cantidad = rs.getString("cued_cantidad") ?: "1"
                        val idTemporal = rs.getInt("cued_idtemporal")
                        val comanda = rs.getString("cued_comanda")
                        val idVariante = rs.getInt("cued_idvariante")

                        // Commas are removed as thousands separators before parsing, so "1,234.50"
                        // becomes 1234.5. A null or unparseable value becomes 0.0.
                        val costo = costoStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        val margen = margenStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0

                        // Campos adicionales de ZZARTICULOSTOUCH
                        val idCla1 = rs.getInt("artt_idcla1")
                        // These columns come from a LEFT JOIN. When the article has no
                        // zzarticulostouch row, getInt gives 0, so ids and colours are 0 and every
                        // flag below is false.
                        val idCla2 = rs.getInt("artt_idcla2")
                        // Only a stored value of exactly 1 counts as true. Any other number is
                        // false.
                        val favorito = rs.getInt("artt_favorito") == 1
                        // The empty string covers a missing short name, whether from a NULL column
                        // or no joined row.
                        val nombreCorto = rs.getString("artt_nombrecorto") ?: ""
                        val artA = rs.getInt("artt_a")
                        val artR = rs.getInt("artt_r")
                        val artG = rs.getInt("artt_g")
                        val artB = rs.getInt("artt_b")
                        val bold = rs.getInt("artt_bold") == 1
                        val white = rs.getInt("artt_white") == 1
                        val verNombre = rs.getInt("artt_vernombre") == 1
                        // getBytes returns null when there is no image or no joined row.
                        val imagen = rs.getBytes("artt_imagen")
                        val imagenStretch = rs.getInt("artt_imagenstretch") == 1
                        val posicion = rs.getInt("artt_posicion")
                        val posicionCla2 = rs.getInt("artt_posicioncla2")
                        val status = rs.getInt("artt_status") == 1

                        // es_comentario: 1 es true
                        val esComentario = rs.getInt("es_comentario") == 1

                        lista.add(
                            ComandaArticuloCompletoData(
                                cued_idcuenta = cuentaId,
                                cued_idarticulo = articuloId,
                                cued_descripcion = descripcionMostrar,
                                cued_cantidad = cantidad,
                                cued_idtemporal = idTemporal,
                                cued_comanda = comanda,
                                cued_idvariante = idVariante,
                                nivelJerarquia = nivelJerarquia,
                                esComentario = esComentario,
                                // Campos para la estructura jerárquica
                                tipoRegistro = tipoRegistro,
                                grupoPadreId = grupoPadreId,
                                articuloPadreDescripcion = articuloPadreDesc,
                                spre_precio = precio,
                                spre_margen = margen,
                                spre_costounidadm1 = costo,
                                artt_idcla1 = idCla1,
                                artt_idcla2 = idCla2,
                                artt_favorito = favorito,
                                artt_nombrecorto = nombreCorto,
                                artt_a = artA,
                                artt_r = artR,
                                artt_g = artG,
                                artt_b = artB,
                                artt_bold = bold,
                                artt_white = white,
                                artt_vernombre = verNombre,
                                artt_imagen = imagen,
                                artt_imagenstretch = imagenStretch,
                                artt_posicion = posicion,
                                artt_posicioncla2 = posicionCla2,
                                artt_status = status
                            )
                        )
                    }
                }
            }
        }

        // These logs run after the connection is closed. They also run when no connection was
        // obtained, which logs a total of 0.
        Log.d("DetalleCuentaCompleto", "=== ESTRUCTURA JERÁRQUICA CARGADA ===")
        // Each row is logged at debug level, so a long bill produces one line per item.
        lista.forEachIndexed { index, item ->
            Log.d("DetalleCuentaCompleto", "[$index] Nivel: ${item.nivelJerarquia} | Tipo: ${item.tipoRegistro} | Desc: ${item.cued_descripcion} | PadreID: ${item.grupoPadreId} | IDTemp: ${item.cued_idtemporal}")
        }
        Log.d("DetalleCuentaCompleto", "Total elementos: ${lista.size}")

        return@withContext lista
    }


}
