/*
 * Loads the active employee list from db, passing the dialog's required context.
 */
package com.example.versatilcomandera.modal

import com.example.versatilcomandera.data.EmpleadoData

internal suspend fun AbrirMesaDialog.seleccionarMeseroEmpleadosActivos(): List<EmpleadoData> {

    val context = requireContext()

    return db.getEmpleadosActivos(context)
}
