/*
 * Looks up an account's totals by its id string on the IO dispatcher; the result may be null.
 */
package com.example.versatilcomandera.modal

import com.example.versatilcomandera.data.CuentaTotalesData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ModificarMesaDialog.obtenerTotalesCuenta(idCuentaStr: String): CuentaTotalesData? {
    return withContext(Dispatchers.IO) {
        db.getCuentaTotales(idCuentaStr)
    }
}
