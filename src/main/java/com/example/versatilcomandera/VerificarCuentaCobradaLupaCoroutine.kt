/*
 * Suspending call that forwards the bound account's cue_id to dbExterna.verificarCuentaCobrada and
 * returns its Boolean unchanged.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class VerificarCuentaCobradaLupaCoroutine(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    suspend operator fun invoke(): Boolean = mesero.dbExterna.verificarCuentaCobrada(mesa.cue_id)
}
