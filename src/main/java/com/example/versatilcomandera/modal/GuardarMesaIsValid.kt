/*
 * Suspending shortcut that returns the dialog db's isValidConnection result unchanged.
 */
package com.example.versatilcomandera.modal

internal suspend fun AbrirMesaDialog.guardarMesaIsValid() = db.isValidConnection()
