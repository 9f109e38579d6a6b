/*
 * Captures a MainMesero and one account; invoking it passes that account to ingresarAPedido.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData

class IngresarAPedidoAction(
    private val mesero: MainMesero,
    private val mesa: CuentaPorMeseroData
) {
    operator fun invoke() {
        mesero.ingresarAPedido(mesa)
    }
}
