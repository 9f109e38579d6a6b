/*
 * Suspending shortcut that passes spName unchanged to db.ejecutarProcedimiento and returns its
 * result.
 */
package com.example.versatilcomandera.modal

internal suspend fun AbrirMesaDialog.guardarMesaEjecutarProcedimiento(spName: String) = db.ejecutarProcedimiento(spName)
