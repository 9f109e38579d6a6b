/*
 * Invoked from a coroutine, it passes the account's cue_id to verificarCuentaCobrada on dbExterna
 * and returns that result.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class VerificarCuentaCobradaModificarCoroutine(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    suspend operator fun invoke(): Boolean = mesero.dbExterna.verificarCuentaCobrada(mesa.cue_id)
}
