/*
 * Writes the edited account fields to the database on the IO dispatcher and returns the database
 * call's Boolean result.
 */
package com.example.versatilcomandera.modal

import com.example.versatilcomandera.data.AreaActivaData

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ModificarMesaDialog.actualizarCuentaBasica(
    nuevaRef: String,
    nuevasPersonas: Int,
    areaSel: AreaActivaData,
    nuevoImporte: BigDecimal?,
    nuevoPorc: BigDecimal?
): Boolean {
    return withContext(Dispatchers.IO) {
        // The waiter id comes from the dialog's current selection, not from the parameters.
        db.actualizarCuentaBasica(cueId, nuevaRef, nuevasPersonas, areaSel.are_id, nuevoImporte, nuevoPorc, idMeseroActual)
    }
}
