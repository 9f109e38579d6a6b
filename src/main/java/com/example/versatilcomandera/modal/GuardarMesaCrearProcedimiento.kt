/*
 * Suspending shortcut that passes spName and sql unchanged to db.crearProcedimiento and returns
 * its result.
 */
package com.example.versatilcomandera.modal

internal suspend fun AbrirMesaDialog.guardarMesaCrearProcedimiento(spName: String, sql: String) = db.crearProcedimiento(spName, sql)
