/*
 * Fetches an account's detail rows as raw column-to-value maps; toLong throws if cue_id is not
 * numeric.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

internal suspend fun MainMesero.abrirDrawerDetalleCuentaDetallesRaw(mesa: CuentaPorMeseroData): List<Map<String, Any?>> = dbExterna.getDetallesCuentaIntegradaLupa(mesa.cue_id.toLong())
