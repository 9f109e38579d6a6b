/*
 * Suspend callable that returns the result of the dialog's db isValidConnection check.
 */
package com.example.versatilcomandera.modal

internal class IsValidConnection(private val dialog: ModificarMesaDialog) {
    suspend operator fun invoke(): Boolean {
        return dialog.db.isValidConnection()
    }
}
