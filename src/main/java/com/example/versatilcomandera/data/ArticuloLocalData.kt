/*
 * Immutable value for one article: ids, codes, production area, unit cost and margin as Doubles.
 */
package com.example.versatilcomandera.data

/**
 * Combo and sale flags are Ints, not Booleans.
 */
data class ArticuloLocalData(
    val art_id: Int,
    val art_nombre: String,
    val art_codigo: String,
    val art_codigoalterno: String,
    val art_idareaproduccion: Int,
    val art_combo: Int,
    val spre_costounidadm1: Double,
    val spre_margen: Double,
    val cla2_activoenventa: Int
)
