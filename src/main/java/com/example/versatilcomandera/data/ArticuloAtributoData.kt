/*
 * Holds one non-null attribute string, with no parceling support.
 */
package com.example.versatilcomandera.data

data class ArticuloAtributoData(
    val arta_atributo: String
)
