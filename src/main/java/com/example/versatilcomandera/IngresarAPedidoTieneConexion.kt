/*
 * Returns whether the external database connection is valid before an order is entered.
 */
package com.example.versatilcomandera

internal suspend fun MainMesero.ingresarAPedidoTieneConexion(): Boolean {
    return dbExterna.isValidConnection()
}
