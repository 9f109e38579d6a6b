package com.example.versatilcomandera

/**
 * Same delegation as leerArticulosImpuestos1, with art and suc passed unchanged.
 */
private suspend fun pedidoActivity.leerArticulosImpuestos2(art: Int, suc: Int): List<Map<String, Any>> {
    return ArticuloImpuestoManager.leerArticulosImpuestos(art, suc)
}
