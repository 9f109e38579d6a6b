/*
 * Loads from the external database the set of permission strings granted to the current userId.
 */
package com.example.versatilcomandera

internal suspend fun MainMesero.inicializarDatosPrimerArranqueAllPerms(): Set<String> {
    return dbExterna.getAllPermisos(userId)
}
