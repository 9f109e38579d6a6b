package com.example.versatilcomandera

/**
 * Passes art and suc unchanged to ArticuloImpuestoManager.leerArticulosImpuestos.
 */
private suspend fun pedidoActivity.leerImpuestosRenglonM1(art: Int, suc: Int): List<Map<String, Any?>> {
    return articuloImpuestoManager.leerArticulosImpuestos(art, suc)
}

/**
 * Tax look-up that guardarPedido hands to the M1 row recalculation.
 */
fun renglonM1Function(activity: pedidoActivity): suspend (Int, Int) -> List<Map<String, Any?>> =
    { art, suc -> activity.leerImpuestosRenglonM1(art, suc) }
