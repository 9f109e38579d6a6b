package com.example.versatilcomandera

/**
 * Passes art and suc unchanged to ArticuloImpuestoManager.leerArticulosImpuestos.
 */
private suspend fun pedidoActivity.leerArticulosImpuestos1(art: Int, suc: Int): List<Map<String, Any>> {
    return ArticuloImpuestoManager.leerArticulosImpuestos(art, suc)
}
