package com.example.versatilcomandera.modal

/**
 * Tax look-up that guardarComandasModificadas hands to the M1 and M2 row recalculation: the
 * article's taxes for a branch, read through the dialog's ArticuloImpuestoManager.
 */
internal fun obtenerTipoImpuesto(dialog: ModificarComandasDialog): suspend (Int, Int) -> List<Map<String, Any?>> =
    dialog.articuloImpuestoManager::leerArticulosImpuestos

internal val obtenerTipoImpuestoPorClave = ::obtenerTipoImpuesto
