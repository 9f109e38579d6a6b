/*
 * Fetches active employees from the database off the main thread.
 */
package com.example.versatilcomandera.modal

import com.example.versatilcomandera.data.EmpleadoData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ModificarMesaDialog.obtenerEmpleadosActivos(): List<EmpleadoData> {
    // requireContext throws when the dialog is detached, so it is read before switching to IO.
    val context = requireContext()
    return withContext(Dispatchers.IO) {
        db.getEmpleadosActivos(context)
    }
}
