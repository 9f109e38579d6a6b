/*
 * Starts waiter selection in a coroutine tied to the dialog's lifecycle scope.
 */
package com.example.versatilcomandera.modal

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

private fun ModificarMesaDialog.seleccionarMeseroInicial() {
    lifecycleScope.launch {
        seleccionarMesero()
    }
}
