package com.example.versatilcomandera

/**
 * No dispatcher switch here; the caller decides which thread runs the check.
 */
private suspend fun MainMesero.ingresarAPedidoTieneConexion(): Boolean {
    return dbExterna.isValidConnection()
}
