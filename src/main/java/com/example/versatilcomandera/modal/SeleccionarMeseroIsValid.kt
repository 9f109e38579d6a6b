/*
 * Delegates the waiter picker's connection check to the dialog's db.
 */
package com.example.versatilcomandera.modal

internal suspend fun AbrirMesaDialog.seleccionarMeseroIsValid() =
    db.isValidConnection()
