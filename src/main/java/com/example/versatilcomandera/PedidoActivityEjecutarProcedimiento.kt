/*
 * Executes stored procedure spName on the activity's external database and returns the call's
 * result.
 */
package com.example.versatilcomandera

class PedidoActivityEjecutarProcedimiento(private val activity: pedidoActivity, private val spName: String) {
    suspend operator fun invoke() =
        activity.dbExterna.ejecutarProcedimiento(spName)
}
