/*
 * Captures a MainMesero and one account; invoking it passes that account to
 * abrirDrawerDetalleCuenta.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class AbrirDrawerDetalleCuentaAction(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    operator fun invoke() {
        mesero.abrirDrawerDetalleCuenta(mesa)
    }
}
