package com.example.versatilcomandera.modal

/**
 * Shares the connection check used by guardarMesaIsValid.
 */
private suspend fun AbrirMesaDialog.seleccionarMeseroIsValid() =
    db.isValidConnection()
