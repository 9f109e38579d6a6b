/*
 * Loads the account's detail rows as column-name maps from the database on the IO dispatcher.
 */
package com.example.versatilcomandera.modal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ModificarMesaDialog.obtenerDetallesCuentaIntegrada(): List<Map<String, Any?>> {
    return withContext(Dispatchers.IO) {
        db.getDetallesCuentaIntegrada(cueId.toLong())
    }
}
