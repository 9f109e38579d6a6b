package com.example.versatilcomandera.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clase de acceso a la base de datos SQL Server.
 */
object DBExterna {
    /**
     * Obtiene el detalle de una cuenta: artículos padres, comentarios, variantes CON/SIN,
     * variantes normales y componentes de combos, ordenados por posición del artículo.
     *
     * @param idCuenta Identificador de la cuenta.
     * @return Una lista de mapas (nombre de columna -> valor), uno por fila. Vacía si no hay conexión.
     */
     suspend fun getDetallesCuentaIntegrada(idCuenta: Long): List<Map<String, Any?>>  {
        // JDBC calls block, so the whole query runs on the IO dispatcher rather than on the
        // caller's thread.
        return withContext(Dispatchers.IO){
            // Rows are appended in the order the result set returns them, so the list keeps the
            // query's ORDER BY.
            val lista = mutableListOf<Map<String,Any?>>()
                // When no connection is obtained, the block is skipped and an empty list is
                // returned instead of an error. `use` closes the connection once the block ends,
                // even if it throws.
                connectToDatabaseServidor()?.use { conn->
                    val sql = """
                        -- =============================================
                        -- 1. ARTÍCULOS PADRES (sin variante, NO comentarios, NO variantes CON/SIN)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            cued_descripcion                                 AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'ARTICULO_PADRE'                                 AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            1                                                AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            1                                                AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle
                        WHERE cued_idcuenta = ? 
                          AND cued_idvariante = 0
                          AND cued_idvarianteconsin = 0  -- ← EXCLUIR VARIANTES CON/SIN
                          AND cued_idarticulo > 0  -- ← EXCLUIR COMENTARIOS
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 2. COMENTARIOS (cued_idarticulo = 0)
                        -- =============================================
                        SELECT
                            c.cued_idcuenta,
                            c.cued_comanda,
                            ISNULL(
                                (SELECT TOP 1 p.cued_descripcion 
                                 FROM restcuentasdetalle p 
                                 WHERE p.cued_idcuenta = c.cued_idcuenta 
                                   AND p.cued_posicion < c.cued_posicion
                                   AND p.cued_idarticulo > 0
                                 ORDER BY p.cued_posicion DESC),
                                'SIN PADRE'
                            )                                                AS Articulo_Padre,
                            c.cued_descripcion                               AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            c.cued_idarticulo                                AS ID_Articulo,
                            c.cued_idvariante,
                            c.cued_idvarianteconsin,
                            c.cued_posicion                                  AS cued_posicionpadre,
                            c.cued_subposicion,
                            c.cued_cantidad,
                            c.cued_precio,
                            c.cued_importe,
                            c.cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'COMENTARIO'                                     AS tipo_registro,
                            c.cued_posicion                                  AS orden_posicion,
                            COALESCE(c.cued_subposicion, 0)                  AS orden_subposicion,
                            3                                                AS orden_tipo,
                            ISNULL(
                                (SELECT TOP 1 p.cued_idarticulo 
                                 FROM restcuentasdetalle p 
                                 WHERE p.cued_idcuenta = c.cued_idcuenta 
                                   AND p.cued_posicion < c.cued_posicion
                                   AND p.cued_idarticulo > 0
                                 ORDER BY p.cued_posicion DESC),
                                0
                            )                                                AS grupo_padre_id,
                            c.cued_posicion                                  AS orden_principal,
                            3                                                AS orden_tipo_final,
                            c.cued_idtemporal
                        FROM restcuentasdetalle c
                        WHERE c.cued_idcuenta = ? 
                          AND c.cued_idarticulo = 0  -- ← SOLO COMENTARIOS
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 3. VARIANTES CON/SIN (CON + QUESO, SIN - CILANTRO, etc.)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            (SELECT TOP 1 cued_descripcion 
                             FROM restcuentasdetalle p 
                             WHERE p.cued_idcuenta = r.cued_idcuenta 
                               AND p.cued_idarticulo = r.cued_idarticulo 
                               AND p.cued_idvariante = 0
                               AND p.cued_idvarianteconsin = 0
                             ORDER BY p.cued_posicion)                      AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'VARIANTE_CONSIN'                                AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            2                                                AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            2                                                AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle r
                        WHERE cued_idcuenta = ? 
                          AND cued_idvarianteconsin > 0  -- ← SOLO VARIANTES CON/SIN
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 4. VARIANTES NORMALES (>> SIN PAPAYA, etc.)
                        -- =============================================
                        SELECT
                            cued_idcuenta,
                            cued_comanda,
                            (SELECT TOP 1 cued_descripcion 
                             FROM restcuentasdetalle p 
                             WHERE p.cued_idcuenta = r.cued_idcuenta 
                               AND p.cued_idarticulo = r.cued_idarticulo 
                               AND p.cued_idvariante = 0
                             ORDER BY p.cued_posicion)                      AS Articulo_Padre,
                            cued_descripcion                                 AS Articulo_Nivel_2_o_3,
                            NULL                                             AS cued_idarticulopadre,
                            cued_idarticulo                                  AS ID_Articulo,
                            cued_idvariante,
                            cued_idvarianteconsin,
                            cued_posicion                                    AS cued_posicionpadre,
                            cued_subposicion,
                            cued_cantidad,
                            cued_precio,
                            cued_importe,
                            cued_importeunitario,
                            NULL                                             AS Padre_Precio,
                            NULL                                             AS Padre_Importe,
                            'VARIANTE_PADRE'                                 AS tipo_registro,
                            cued_posicion                                    AS orden_posicion,
                            COALESCE(cued_subposicion, 0)                    AS orden_subposicion,
                            2.5                                              AS orden_tipo,
                            cued_idarticulo                                  AS grupo_padre_id,
                            cued_posicion                                    AS orden_principal,
                            2.5                                              AS orden_tipo_final,
                            cued_idtemporal
                        FROM restcuentasdetalle r
                        WHERE cued_idcuenta = ? 
                          AND cued_idvariante > 0
                          AND cued_idvarianteconsin = 0  -- ← EXCLUIR VARIANTES CON/SIN
                        
                        UNION ALL
                        
                        -- =============================================
                        -- 5. COMPONENTES DE COMBOS Y SUS VARIANTES
                        -- =============================================
                        SELECT
                            rcdc.cued_idcuenta,
                            rcdc.cued_comanda,
                            padre.cued_descripcion                            AS Articulo_Padre,
                            rcdc.cued_descripcion                             AS Articulo_Nivel_2_o_3,
                            rcdc.cued_idarticulopadre,
                            rcdc.cued_idarticulo                              AS ID_Articulo,
                            rcdc.cued_idvariante,
                            rcdc.cued_idvarianteconsin,
                            rcdc.cued_posicionpadre,
                            rcdc.cued_subposicion,
                            rcdc.cued_cantidad,
                            rcdc.cued_precio,
                            rcdc.cued_importe,
                            rcdc.cued_importeunitario,
                            padre.cued_precio                                 AS Padre_Precio,
                            padre.cued_importe                                AS Padre_Importe,
                            CASE WHEN rcdc.cued_idvariante > 0 
                                 THEN 'VARIANTE_COMPONENTE' 
                                 ELSE 'COMBO_COMPONENTE' END                 AS tipo_registro,
                            rcdc.cued_posicionpadre                           AS orden_posicion,
                            COALESCE(rcdc.cued_subposicion, 0)                AS orden_subposicion,
                            CASE WHEN rcdc.cued_idvariante > 0 THEN 5 ELSE 4 END AS orden_tipo,
                            padre.cued_idarticulo                             AS grupo_padre_id,
                            padre.cued_posicion                               AS orden_principal,
                            CASE WHEN rcdc.cued_idvariante > 0 THEN 5 ELSE 4 END AS orden_tipo_final,
                            rcdc.cued_idtemporal
                        FROM restcuentasdetallecombo rcdc
                        INNER JOIN restcuentasdetalle padre
                            ON rcdc.cued_idcuenta = padre.cued_idcuenta
                           AND rcdc.cued_comanda = padre.cued_comanda
                           AND rcdc.cued_posicionpadre = padre.cued_posicion
                           AND padre.cued_idvariante = 0
                        WHERE rcdc.cued_idcuenta = ?
                        
                        -- =============================================
                        -- ORDEN FINAL (CORREGIDO!)
                        -- =============================================
                        ORDER BY
                            orden_principal,           -- Por posición del artículo
                            orden_tipo_final,          -- 1=Padre, 2=VarianteCONSIN, 2.5=Variante>>, 3=Comentario, 4=Combo, 5=VarianteCombo
                            orden_subposicion          -- Subposición
                        """.trimIndent()
                    // Each of the five UNION ALL branches filters by account with its own `?`. The
                    // placeholders are numbered in the order they appear in the text. A branch
                    // added or removed needs a matching setLong here. A comment row whose nearest
                    // earlier article is missing gets 'SIN PADRE' as its parent name and 0 as
                    // grupo_padre_id. Combo components join their parent by account, comanda and
                    // position, using only non-variant parent rows, so a component with no such
                    // parent row is left out.
                    conn.prepareStatement(sql).use {ps->
                        ps.setLong(1,idCuenta)
                        // All five placeholders take the same account id, so every branch reads
                        // the same account.
                        ps.setLong(2,idCuenta)
                        ps.setLong(3,idCuenta)
                        ps.setLong(4,idCuenta)
                        ps.setLong(5,idCuenta)
                        // Rows arrive sorted by orden_principal, then orden_tipo_final, then
                        // orden_subposicion. For an article at position 3, the order is: the
                        // article itself (1), its CON/SIN variants (2), its normal variants (2.5),
                        // the comments at that position (3), combo components (4) and their
                        // variants (5). Combo rows use the parent's cued_posicion as
                        // orden_principal, so they sort under that article. Because one branch
                        // uses 2.5, orden_tipo and orden_tipo_final become decimal for every row,
                        // and getObject returns a decimal value rather than an integer for them.
                        ps.executeQuery().use { rs ->
                            while (rs.next()) {
                                // Each row gets a fresh map, so later rows never overwrite earlier
                                // ones. mutableMapOf keeps insertion order, so keys follow column
                                // order.
                                val fila = mutableMapOf<String, Any?>()
                                // The metadata describes the result set, not the row, so it is the
                                // same for every row.
                                val meta = rs.metaData
                                val columnas = meta.columnCount
                                // JDBC column indexes start at 1 and run up to columnCount
                                // inclusive.
                                for (i in 1..columnas){
                                    // Keys are whatever getColumnName reports. If two columns
                                    // shared a name, the later value would replace the earlier one
                                    // in the map. SQL NULLs, such as Padre_Precio outside combo
                                    // rows, are stored as null values under their key and are not
                                    // skipped.
                                    fila[meta.getColumnName(i)] = rs.getObject(i)
                                }
                                lista.add(fila)
                            }

                        }


                    }
                }
            // The list is returned whether the connection succeeded or not. When the connection is
            // missing or the account has no rows, it is empty.
            lista
        }
    }

}
