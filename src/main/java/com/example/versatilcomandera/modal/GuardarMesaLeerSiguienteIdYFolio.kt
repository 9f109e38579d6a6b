/*
 * Suspending shortcut that returns db.leerSiguienteIdYFolio's result unchanged, callable from
 * AbrirMesaDialog.
 */
package com.example.versatilcomandera.modal

internal suspend fun AbrirMesaDialog.guardarMesaLeerSiguienteIdYFolio() = db.leerSiguienteIdYFolio()
