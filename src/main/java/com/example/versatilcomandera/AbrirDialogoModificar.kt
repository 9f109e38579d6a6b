/*
 * Opens the table-modification dialog for one waiter's account. The database connection is first
 * checked on the IO dispatcher, and nothing opens if it fails. The account's fields and a copy of
 * the area list go into the dialog, and its result is tagged with a request key. The overlay opens
 * before the dialog is shown, and immersive mode is then applied to the dialog's window.
 */
package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData
import com.example.versatilcomandera.modal.ModificarMesaDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// =====================================
// Eventos botones
// =====================================
internal suspend fun MainMesero.abrirDialogoModificarMesa(mesa: CuentaPorMeseroData) {
    // La comprobación de conexión se hace fuera del hilo principal
    val valid = withContext(Dispatchers.IO) { abrirDialogoModificarIsValid() }
    if (!valid) return

    // cue_id is text, and a non-numeric value such as "12a" becomes 0 instead of throwing.
    val cueId = mesa.cue_id.toIntOrNull() ?: 0
    val dialog = ModificarMesaDialog.newInstance(
        cueId = cueId,
        referenciaActual = mesa.cue_referencia,
        idAreaActual = mesa.cue_idarea,
        personasActual = mesa.cue_persona,
        servicioImporte = mesa.cue_serImport.toString(),
        servicioPorc = mesa.cue_serImportPorc,
        servicioPorcint = mesa.cue_servicioporcint,
        areas = ArrayList(areas),
        idMeseroAsignado = mesa.cue_idmesero,
        nombreMeseroAsignado = mesa.cue_nombremesero
    )
    dialog.setFragmentResultInDialog("modificar_mesa_request")
    openOverlay()
    dialog.show(supportFragmentManager, "modificar_mesa_dialog")
    // The safe call skips immersive mode if the fragment's dialog has not been created yet.
    dialog.dialog?.window.applyImmersiveToDialog()

}
