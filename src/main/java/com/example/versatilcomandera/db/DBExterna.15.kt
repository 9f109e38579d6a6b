package com.example.versatilcomandera.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    /**
     * Returns every detail row of the account ordered by comanda, then position, then subposition,
     * with one map per row.
     */
    suspend fun getDetallesCuenta(idCuenta: Long): List<Map<String, Any?>> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()
        val conn = connectToDatabaseServidor()
        // A missing connection returns an empty list, the same result as an account with no detail
        // rows.
        if (conn != null) {
            // Closing here also runs on exceptions. The result set and statement inside close
            // first.
            conn.use {
                val sql = """
                    SELECT *
                    FROM restcuentasdetalle
                    WHERE cued_idcuenta = $idCuenta
                    ORDER BY 
                        cued_comanda ASC,
                        cued_posicion ASC,
                        cued_subposicion ASC
                """.trimIndent()

                conn.createStatement().use { stmt ->
                    stmt.executeQuery(sql).use { rs ->
                        while (rs.next()) {
                            // Each row becomes a new map keyed by column name. SELECT * reads one
                            // table, so the names do not collide.
                            val fila = mutableMapOf<String, Any?>()
                            val meta = rs.metaData
                            for (i in 1..meta.columnCount) {
                                val name = meta.getColumnName(i)
                                fila[name] = rs.getObject(i)
                            }
                            lista.add(fila)
                        }
                    }
                }
            }
        }
        // The list is built inside the connection block but returned after it closes. It holds
        // plain values only.
        return@withContext lista
    }

    // Parent items, their variants/comments and combo components of one account, in display order.
    suspend fun getDetallesCuentaIntegradaLupa(idCuenta: Long): List<Map<String, Any?>> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<Map<String, Any?>>()
        val conn = connectToDatabaseServidor()
        if (conn != null) {
            conn.use {
                // ORDER BY sorts the whole union. orden_principal is the parent's position, so
                // combo components sort under their parent. Then cued_idtemporal, then
                // orden_tipo_final: 1 parent, 2 combo component, 3 variant, modifier or component
                // variant, 4 "**" comment. For example, a parent at position 3 sorts as (3, t, 1,
                // 0) and its comment as (3, t, 4, sub). Branch 2 skips rows whose account,
                // comanda, article and description match a combo row, so those lines come only
                // from branch 3.
                val sql = """
                    SELECT 
                        cued_idcuenta,
                        cued_comanda,
                        cued_descripcion AS Articulo_Padre,
                        cued_descripcion AS Articulo_Nivel_2_o_3,
                        NULL AS cued_idarticulopadre,
                        cued_idarticulo AS ID_Articulo,
                        cued_idvariante,
                        cued_idvarianteconsin,
                        cued_posicion AS cued_posicionpadre,
                        cued_subposicion,
                        cued_cantidad,
                        cued_precio,
                        cued_importe,
                        cued_importeunitario,
                        NULL AS Padre_Precio,
                        NULL AS Padre_Importe,
                        'ARTICULO_PADRE' AS tipo_registro,
                        cued_posicion AS orden_posicion,
                        COALESCE(cued_subposicion, 0) AS orden_subposicion,
                        1 AS orden_tipo,
                        cued_idarticulo AS grupo_padre_id,
                        cued_posicion AS orden_principal,
                        1 AS orden_tipo_final,
                        cued_idtemporal,
                        cued_cobrar -- <--- Agregado
                    FROM restcuentasdetalle 
                    WHERE cued_idcuenta = ? 
                      AND cued_idvariante = 0
                      AND COALESCE(cued_subposicion, 0) = 0
                      AND cued_descripcion NOT LIKE '**%' 

                    UNION ALL

                    -- ===============================================================
                    -- 2. VARIANTES, MODIFICADORES Y COMENTARIOS (**)
                    -- ===============================================================
                    SELECT 
                        rcd1.cued_idcuenta,
                        rcd1.cued_comanda,
                        (
                            SELECT TOP 1 rcd2.cued_descripcion 
                            FROM restcuentasdetalle rcd2 
                            WHERE rcd2.cued_idcuenta = rcd1.cued_idcuenta 
                              AND rcd2.cued_comanda = rcd1.cued_comanda
                              AND rcd2.cued_posicion = rcd1.cued_posicion
                              AND rcd2.cued_idvariante = 0
                              AND COALESCE(rcd2.cued_subposicion, 0) = 0
                              AND rcd2.cued_descripcion NOT LIKE '**%'
                            ORDER BY rcd2.cued_posicion ASC
                        ) AS Articulo_Padre,
                        rcd1.cued_descripcion AS Articulo_Nivel_2_o_3,
                        NULL AS cued_idarticulopadre,
                        rcd1.cued_idarticulo AS ID_Articulo,
                        rcd1.cued_idvariante,
                        rcd1.cued_idvarianteconsin,
                        rcd1.cued_posicion AS cued_posicionpadre,
                        rcd1.cued_subposicion,
                        rcd1.cued_cantidad,
                        rcd1.cued_precio,
                        rcd1.cued_importe,
                        rcd1.cued_importeunitario,
                        NULL AS Padre_Precio,
                        NULL AS Padre_Importe,
                        CASE 
                            WHEN rcd1.cued_descripcion LIKE '**%' THEN 'COMENTARIO_SIMPLE' 
                            WHEN rcd1.cued_idvariante > 0 THEN 'VARIANTE_PADRE'
                            ELSE 'MODIFICADOR_SIMPLE' 
                        END AS tipo_registro,
                        rcd1.cued_posicion AS orden_posicion,
                        COALESCE(rcd1.cued_subposicion, 0) AS orden_subposicion, 
                        2 AS orden_tipo,
                        rcd1.cued_idarticulo AS grupo_padre_id,
                        rcd1.cued_posicion AS orden_principal,
                        CASE 
                            WHEN rcd1.cued_descripcion LIKE '**%' THEN 4
                            WHEN rcd1.cued_idvariante > 0 THEN 3
                            ELSE 3
                        END AS orden_tipo_final,
                        rcd1.cued_idtemporal,
                        rcd1.cued_cobrar -- <--- Agregado
                    FROM restcuentasdetalle rcd1
                    WHERE rcd1.cued_idcuenta = ? 
                      AND (
                        rcd1.cued_idvariante > 0 
                        OR COALESCE(rcd1.cued_subposicion, 0) > 0 
                        OR rcd1.cued_descripcion LIKE '**%'
                      )
                      AND NOT (rcd1.cued_idvariante = 0 AND COALESCE(rcd1.cued_subposicion, 0) = 0 AND rcd1.cued_descripcion NOT LIKE '**%')
                      AND NOT EXISTS (
                          SELECT 1 
                          FROM restcuentasdetallecombo rcdc 
                          WHERE rcdc.cued_idcuenta = rcd1.cued_idcuenta 
                            AND rcdc.cued_comanda = rcd1.cued_comanda
                            AND rcdc.cued_idarticulo = rcd1.cued_idarticulo
                            AND rcdc.cued_descripcion = rcd1.cued_descripcion
                      )

                    UNION ALL

                    -- ===============================================================
                    -- 3. COMPONENTES DE COMBO Y SUS VARIANTES
                    -- ===============================================================
                    SELECT 
                        RCD.cued_idcuenta,
                        RCD.cued_comanda,
                        RCD.cued_descripcion AS Articulo_Padre,
                        rcdc.cued_descripcion AS Articulo_Nivel_2_o_3,
                        rcdc.cued_idarticulopadre,
                        rcdc.cued_idarticulo AS ID_Articulo,
                        rcdc.cued_idvariante,
                        rcdc.cued_idvarianteconsin,
                        rcdc.cued_posicionpadre,
                        rcdc.cued_subposicion,
                        rcdc.cued_cantidad,
                        rcdc.cued_precio,
                        rcdc.cued_importe,
                        rcdc.cued_importeunitario,
                        RCD.cued_precio AS Padre_Precio,
                        RCD.cued_importe AS Padre_Importe,
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 'VARIANTE_COMPONENTE' ELSE 'COMBO_COMPONENTE' END AS tipo_registro,
                        rcdc.cued_posicionpadre AS orden_posicion,
                        COALESCE(rcdc.cued_subposicion, 0) AS orden_subposicion, 
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 4 ELSE 3 END AS orden_tipo,
                        RCD.cued_idarticulo AS grupo_padre_id,
                        RCD.cued_posicion AS orden_principal,
                        CASE WHEN rcdc.cued_idvariante > 0 THEN 3 ELSE 2 END AS orden_tipo_final,
                        rcdc.cued_idtemporal,
                        rcdc.cued_cobrar -- <--- Agregado (desde rcdc)
                    FROM restcuentasdetallecombo AS rcdc
                    INNER JOIN restcuentasdetalle AS RCD
                        ON RCD.cued_idarticulo = rcdc.cued_idarticulopadre 
                       AND RCD.cued_idcuenta = rcdc.cued_idcuenta
                       AND RCD.cued_comanda = rcdc.cued_comanda
                       AND RCD.cued_posicion = rcdc.cued_posicionpadre
                    WHERE rcdc.cued_idcuenta = ? 
                      AND rcdc.cued_descripcion LIKE '>>%'
                      AND RCD.cued_idvariante = 0
                      AND RCD.cued_descripcion NOT LIKE '**%'
                      AND RCD.cued_idarticulo IS NOT NULL
                      AND rcdc.cued_idarticulo IS NOT NULL
                      
                    ORDER BY 
                        orden_principal, 
                        cued_idtemporal, 
                        orden_tipo_final, 
                        orden_subposicion
                """.trimIndent()

                // The SQL has three placeholders, one per UNION ALL branch, and all take the same
                // account id. They bind by position, so adding a branch with its own filter means
                // adding another setLong here.
                conn.prepareStatement(sql).use { ps ->
                    ps.setLong(1, idCuenta)
                    ps.setLong(2, idCuenta)
                    ps.setLong(3, idCuenta)

                    ps.executeQuery().use { rs ->
                        val meta = rs.metaData
                        while (rs.next()) {
                            val fila = mutableMapOf<String, Any?>()
                            for (i in 1..meta.columnCount) {
                                // Labels are read rather than names so aliases such as
                                // Articulo_Padre and Articulo_Nivel_2_o_3 become the map keys.
                                // With some drivers getColumnName gives the base column, so both
                                // aliases would map to cued_descripcion and the second would
                                // overwrite the first.
                                val name = meta.getColumnLabel(i)
                                // SQL NULL is stored as a null value and its key is still present.
                                // Values are the driver's JDBC objects, with no conversion.
                                fila[name] = rs.getObject(i)
                            }
                            lista.add(fila)
                        }
                    }
                }
            }
        }
        return@withContext lista
    }
}
