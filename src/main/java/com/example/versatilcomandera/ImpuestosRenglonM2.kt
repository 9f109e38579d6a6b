package com.example.versatilcomandera

/**
 * Same delegation as leerImpuestosRenglonM1, with art and suc passed unchanged.
 */
private suspend fun pedidoActivity.leerImpuestosRenglonM2(art: Int, suc: Int): List<Map<String, Any?>> {
    return articuloImpuestoManager.leerArticulosImpuestos(art, suc)
}

/**
 * Tax look-up that guardarPedido hands to the M2 row recalculation.
 */
fun renglonM2Function(activity: pedidoActivity): suspend (Int, Int) -> List<Map<String, Any?>> =
    { art, suc -> activity.leerImpuestosRenglonM2(art, suc) }
