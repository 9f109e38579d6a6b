/*
 * Pairs an integer id with a name; toString returns just the name.
 */
package com.example.versatilcomandera.data

data class SucursalData(
    val id: Int,
    val nombre: String
){
    override fun toString(): String {
        return nombre
    }
}
