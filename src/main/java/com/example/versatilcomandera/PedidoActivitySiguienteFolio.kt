/*
 * Reads the next order folio from the activity's external database.
 */
package com.example.versatilcomandera

class PedidoActivitySiguienteFolio(private val activity: pedidoActivity) {
    suspend operator fun invoke() =
        activity.dbExterna.leerSiguienteFolioComanda()
}
