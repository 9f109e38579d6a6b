/*
 * Returns whether the external database connection is valid before the modify dialog opens.
 */
package com.example.versatilcomandera

internal suspend fun MainMesero.abrirDialogoModificarIsValid(): Boolean = dbExterna.isValidConnection()
