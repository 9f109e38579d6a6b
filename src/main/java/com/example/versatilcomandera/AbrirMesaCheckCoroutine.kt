/*
 * Runs the open-table check in the activity's lifecycle scope behind a progress dialog. When the
 * check passes, AbrirMesaDialog gets the user id and a copied area list. Its result key is
 * registered and the overlay is opened before the dialog is shown, and then its window is made
 * immersive.
 */
package com.example.versatilcomandera

import androidx.lifecycle.lifecycleScope
import com.example.versatilcomandera.auth.RestPerm
import com.example.versatilcomandera.modal.AbrirMesaDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens the table dialog only when the user has INGRESAR_CUENTA and abrirMesaTieneConexion()
 * returns true; otherwise nothing is shown.
 */
class AbrirMesaCheckCoroutine(private val mesero: MainMesero) {
    /**
     * Returns at once; the coroutine is cancelled with the activity's lifecycle.
     */
    fun invoke() { mesero.lifecycleScope.launch {
            mesero.showProgressDialog()
            try {
                if (mesero.perms.has(RestPerm.INGRESAR_CUENTA)) {
                    // abrirMesaTieneConexion() runs on the IO dispatcher, off the main thread.
                    val permitido = withContext(Dispatchers.IO) { mesero.abrirMesaTieneConexion() }
                    if (permitido) {
                        val dialog = AbrirMesaDialog.newInstance(
                            idMesero = mesero.userId,
                            areas = ArrayList(mesero.areas)
                        )
                        with(mesero) { dialog.setFragmentResultInDialog("abrir_mesa_request") }
                        mesero.openOverlay()
                        dialog.show(mesero.supportFragmentManager, "abrir_mesa_dialog")
                        with(mesero) { dialog.dialog?.window.applyImmersiveToDialog() }
                    }
                }
            } finally {
                // In finally, so a thrown error or cancellation still hides the progress dialog.
                mesero.hideProgressDialog()
            }
        }
    }
}
