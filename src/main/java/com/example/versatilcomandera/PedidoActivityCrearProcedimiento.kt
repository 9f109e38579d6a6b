/*
 * Creates procedure spName on the external database from the builder's current text and returns
 * the result.
 */
package com.example.versatilcomandera

class PedidoActivityCrearProcedimiento(private val activity: pedidoActivity, private val spName: String, private val sqlBuilder: StringBuilder) {
    suspend operator fun invoke() =
        activity.dbExterna.crearProcedimiento(spName, sqlBuilder.toString())
}
