package com.example.versatilcomandera

import com.example.versatilcomandera.data.CuentaPorMeseroData
import com.example.versatilcomandera.modal.ModificarMesaDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// =====================================
// Eventos botones
// =====================================
private suspend fun MainMesero.abrirDialogoModificar(mesa: CuentaPorMeseroData) {
    // La comprobación de conexión se hace fuera del hilo principal
    val valid = withContext(Dispatchers.IO) { abrirDialogoModificarIsValid() }
    // With no valid connection the method returns and no dialog is opened.
    if (!valid) return

    // A cue_id that is not a valid Int, including an empty one, is passed as 0.
    val cueId = mesa.cue_id.toIntOrNull() ?: 0
    val dialog = ModificarMesaDialog.newInstance(
        cueId = cueId,
        cueReferencia = mesa.cue_referencia,
        cueIdarea = mesa.cue_idarea,
        cuePersona = mesa.cue_persona,
        cueServicioImport = mesa.cue_serImport.toString(),
        cueServicioPorc = mesa.cue_serImportPorc,
        cueServicioporcint = mesa.cue_servicioporcint,
        listaAreas = ArrayList(areas),
        cueIdmesero = mesa.cue_idmesero,
        cueNombremesero = mesa.cue_nombremesero
    )
    // The result for this request key is wired before the dialog is shown.
    setFragmentResultInDialog(dialog, "modificar_mesa_request")
    openOverlay()
    dialog.show(supportFragmentManager, "modificar_mesa_dialog")
    // The dialog's window may still be null here; then nothing is applied.
    applyImmersiveToDialog(dialog.dialog?.window)

}
