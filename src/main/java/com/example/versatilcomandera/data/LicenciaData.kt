/*
 * Holds a connection id, name and string; toString returns only the name.
 */
package com.example.versatilcomandera.data

data class LicenciaData(
    val aic_idconexion: Int,
    val aic_conexionname: String,
    val aic_conexionstring: String
){
    override fun toString(): String {
        return aic_conexionname
    }
}
