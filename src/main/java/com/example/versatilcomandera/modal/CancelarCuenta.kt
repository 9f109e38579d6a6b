/*
 * Cancels the dialog's account with the given reason on the IO dispatcher, converting cueId to
 * Long.
 */
package com.example.versatilcomandera.modal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ModificarMesaDialog.cancelarCuenta(motivo: String): Boolean {
    return withContext(Dispatchers.IO) {
        db.cancelarCuenta(cueId.toLong(), motivo)
    }
}
