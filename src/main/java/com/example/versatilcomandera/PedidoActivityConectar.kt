/*
 * Connects the activity's external database and returns connectToDatabase's result.
 */
package com.example.versatilcomandera

class PedidoActivityConectar(private val activity: pedidoActivity) {
    suspend operator fun invoke() =
        activity.dbExterna.connectToDatabase()
}
