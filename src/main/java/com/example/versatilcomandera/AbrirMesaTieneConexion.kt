/*
 * Returns whether the external database connection is valid before a table is opened.
 */
package com.example.versatilcomandera

internal suspend fun MainMesero.abrirMesaTieneConexion(): Boolean {
    return dbExterna.isValidConnection()
}
