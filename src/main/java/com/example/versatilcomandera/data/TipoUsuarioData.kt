/*
 * Immutable pair of an integer id and a type string, without other behavior.
 */
package com.example.versatilcomandera.data

data class TipoUsuarioData(
    val idTU: Int,
    val tipo: String
)
