/*
 * Same lookup as the Lupa variant: cue_id goes to dbExterna.verificarCuentaCobrada, so it must be
 * called from a coroutine.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class VerificarCuentaCobradaMesaCoroutine(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    suspend operator fun invoke(): Boolean = mesero.dbExterna.verificarCuentaCobrada(mesa.cue_id)
}
