/*
 * Loads the initial tables while a progress dialog is shown, and hides it in finally even if
 * loading throws.
 */
package com.example.versatilcomandera

private suspend fun MainMesero.onCreateCargarMesas() {
    showProgressDialog()
    try {
        cargarMesasInicial()
    } finally {
        hideProgressDialog()
    }
}
