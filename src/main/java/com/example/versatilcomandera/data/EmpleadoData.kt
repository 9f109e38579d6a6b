/*
 * Immutable record pairing an employee id and name with two password strings.
 */
package com.example.versatilcomandera.data

data class EmpleadoData(
    val id: Int,
    val nombre: String,
    val password: String,
    val passwordRapido: String
    )
