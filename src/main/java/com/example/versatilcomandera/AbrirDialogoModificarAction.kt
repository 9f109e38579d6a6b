/*
 * Invoking it hands the bound account to MainMesero's abrirDialogoModificar, nothing more.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class AbrirDialogoModificarAction(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    operator fun invoke() {
        mesero.abrirDialogoModificar(mesa)
    }
}
