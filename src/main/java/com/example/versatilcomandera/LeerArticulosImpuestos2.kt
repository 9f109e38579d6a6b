package com.example.versatilcomandera

/**
 * Same delegation as leerArticulosImpuestos1, with art and suc passed unchanged.
 */
private suspend fun pedidoActivity.leerArticulosImpuestos2(art: Int, suc: Int): List<Map<String, Any?>> {
    return articuloImpuestoManager.leerArticulosImpuestos(art, suc)
}

/**
 * Tax look-up that guardarPedido hands to the M2 row recalculation.
 */
fun renglonM2Function(activity: pedidoActivity): suspend (Int, Int) -> List<Map<String, Any?>> =
    { art, suc -> activity.leerArticulosImpuestos2(art, suc) }
