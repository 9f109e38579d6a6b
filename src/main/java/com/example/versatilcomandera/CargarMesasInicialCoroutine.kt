/*
 * Loads the initial tables in the activity's lifecycle scope, with a progress dialog that the
 * finally block hides even on failure.
 */
package com.example.versatilcomandera

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class CargarMesasInicialCoroutine(private val mesero: MainMesero) {
    fun invoke() { mesero.lifecycleScope.launch {
            mesero.showProgressDialog()
            try {
                mesero.cargarMesasInicial()
            } finally {
                mesero.hideProgressDialog()
            }
        }
    }
}
